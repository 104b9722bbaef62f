/*
 * Registered as application lifecycle callbacks, it turns activity transitions into tracker calls.
 * When a LogPickable activity is created, stored logs are uploaded, log picking starts and
 * "$StartApp" may be recorded. Each start opens a scan timer keyed by the activity, and each stop
 * closes it as a "$Scan" event carrying the page title. Destroying a LogPickable activity clears
 * the stored page titles, records "$EndApp", builds logs for upload and cancels the timed upload
 * task.
 */
package app.track.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import app.device.DeviceInfo;
import app.util.log.core.LogUtils;
import app.device.PageUtils;
import app.track.EventTracker;
import app.storage.ConfigManager;

import java.util.Map;

import org.json.JSONObject;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Only activities implementing LogPickable drive app-level start and end tracking.
     */
    private boolean isLogPickable(Activity activity){
        return activity instanceof LogPickable;
    }
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        if(isLogPickable(activity)){
            EventTracker.getInstance().uploadDiskLogRecord();
            LogPickable trackAct = ((LogPickable) activity);
            trackAct.startAppLogPick();
            // No "$StartApp" is recorded for app id "O01" or when the tracker's auto start-app
            // tracking is closed.
            if (!"O01".equals(ConfigManager.getManager().getAppId())) {
                if (!EventTracker.getInstance().isCloseAutoTrackStartApp()) {
                    JSONObject properties = new JSONObject();
                    EventTracker.getInstance().autoTrack("$StartApp", properties);
                }
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The key from getTimeKey must match the one used in onActivityStopped so that the timer
        // is closed.
        String className = DeviceInfo.getTimeKey(activity);
        EventTracker.getInstance().addEventScanStart(className);
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Any exception while building or sending the "$Scan" event is printed and swallowed, so
        // lifecycle dispatch continues.
        try {
            String title = PageUtils.getPageTitle(activity, null);
            String className = DeviceInfo.getNameKey(activity);
            Map<String, String> eventActivityObjMap = EventTracker.getInstance().getScanActivityMap();
            // A non-empty title registered in the tracker's scan map for this activity overrides
            // the title PageUtils found.
            if (eventActivityObjMap.containsKey(className)) {
                String objStr = eventActivityObjMap.get(className);
                if (!TextUtils.isEmpty(objStr)) {
                    title = objStr;
                }
            }
            String classNameKey = DeviceInfo.getTimeKey(activity);
            JSONObject properties = new JSONObject();
            properties.put("$title", title);
            properties.put("$screen_name", activity.getClass().getCanonicalName());
            LogUtils.d("自动埋点:onActivityStopped:" + properties.toString());
            // Ends the timer opened in onActivityStarted with the same time key and records
            // "$Scan" with the title and canonical class name.
            EventTracker.getInstance().autoTrackTimerEnd(classNameKey, "$Scan", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only a LogPickable activity's destruction ends the app session here; other activities
        // are not tracked on destroy.
        if(isLogPickable(activity)){
            EventTracker.getInstance().getScanActivityMap().clear();
            JSONObject properties = new JSONObject();
            EventTracker.getInstance().autoTrack("$EndApp", properties);
            EventTracker.getInstance().buildLogBeforeUpload(false);
            EventTracker.getInstance().cancelTimerUploadInfoTask();
        }
    }
}

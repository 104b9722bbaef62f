package oms.mmc.app.delegate;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.HashMap;

import oms.mmc.app.MMCApplication;
import oms.mmc.span.StatisticsHelper;
import oms.mmc.version.VersionManagerCenter;

/**
 * What the base activities and fragments share: the host activity, the application's version
 * helper, and the hand-over of page and event tracking to StatisticsHelper.
 */
public class ActivityDelegate {

    private Activity activity;

    public void onCreate(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * @return the application when it is an MMCApplication, else null (also before onCreate).
     */
    public MMCApplication getMMCApplication() {
        if (activity == null) {
            return null;
        }
        Application application = activity.getApplication();
        return application instanceof MMCApplication ? (MMCApplication) application : null;
    }

    public VersionManagerCenter getVersionHelper() {
        if (activity == null) {
            return null;
        }
        return MMCApplication.getMMCVersionHelper(activity);
    }

    public void onResume() {
        if (activity != null) {
            StatisticsHelper.onResume(activity);
        }
    }

    public void onPause() {
        if (activity != null) {
            StatisticsHelper.onPause(activity);
        }
    }

    /**
     * The page (activity or fragment) under this name is now shown.
     */
    public void onFragmentResume(String pageName) {
        StatisticsHelper.onPageStart(pageName);
    }

    /**
     * The page under this name is left.
     */
    public void onFragmentPause(String pageName) {
        StatisticsHelper.onPageEnd(pageName);
    }

    public void onEvent(Object eventId) {
        Context context = activity;
        if (context != null && eventId != null) {
            StatisticsHelper.onEvent(context, eventId.toString());
        }
    }

    public void onEvent(Object eventId, String eventLabel) {
        Context context = activity;
        if (context != null && eventId != null) {
            StatisticsHelper.onEvent(context, eventId.toString(), eventLabel);
        }
    }

    public void onEvent(Object eventId, HashMap<String, String> eventMap) {
        Context context = activity;
        if (context != null && eventId != null) {
            StatisticsHelper.onEvent(context, eventId.toString(), eventMap);
        }
    }
}

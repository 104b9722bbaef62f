/*
 * Shows a launch guide either as a full-screen LaunchActivity (type 1) or as a LaunchDialog (type
 * 2). Callers first load guide data through LocalNetDataLoader, then call showGuide, which reads
 * the stored data, makes sure its image is in the ImageCache (downloading it if not) and passes it
 * to show. When a guide is skipped, has no data, fails to download or is dismissed, the result is
 * broadcast to every registered LaunchToolsCallback. The single shared instance also holds the
 * action handler and the optional dialog and launch callbacks that other classes read through the
 * getters.
 */
package com.velviria.core.share;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.BitmapCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.velviria.core.action.messagehandle.ActionHandler;
import com.velviria.core.action.messagehandle.DefaultActionHandler;
import com.velviria.core.share.data.ImageCache;
import com.velviria.core.share.data.LaunchData;
import com.velviria.core.share.data.LaunchDataManager;
import com.velviria.core.share.data.LocalNetDataLoader;
import com.velviria.core.share.ui.LaunchActivity;
import com.velviria.core.share.ui.LaunchDialog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import oms.mmc.util.AppShareHelper;

public class LaunchGuideManager {

    public static final int TYPE_ACT = 1;
    public static final int TYPE_DIALOG = 2;

    private static LaunchGuideManager instance;
    /**
     * A zero-length array used only as the monitor for creating the singleton.
     */
    private final static int[] lock = new int[0];
    /**
     * Keyed by a caller-chosen string, so registering a second callback under the same key
     * replaces the first.
     */
    private Map<String, LaunchToolsCallback> launchToolsCallbacks = new HashMap<>();

    private LaunchGuideManager() {
    }

    /**
     * Double-checked creation: the second null check inside the lock stops two threads that both
     * passed the first check from each building an instance.
     */
    public static LaunchGuideManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new LaunchGuideManager();
                }
            }
        }
        return instance;
    }

    /**
     * Stops pending loader requests and closes the launch data store.
     */
    public void cancel() {
        LocalNetDataLoader.cancel();
        LaunchDataManager.close();
    }

    private ActionHandler messageHandler;

    /**
     * Falls back to a DefaultActionHandler when showGuide has not yet set one; every showGuide
     * call overwrites this field.
     */
    public ActionHandler getMessageHandler() {
        if (messageHandler == null) {
            messageHandler = new DefaultActionHandler();
        }
        return messageHandler;
    }


    private DialogCallback dialogCallback;

    /**
     * Returns null until setOnDialogCallback has been called, so callers must check.
     */
    public DialogCallback getOnDialogCallback() {
        return dialogCallback;
    }

    private LaunchCallback launchCallback;

    public LaunchCallback getOnLaunchCallback() {
        return launchCallback;
    }

    /**
     * Loads in offline mode with no GuideCallback.
     */
    public void loadData(Activity activity, int guideType) {
        loadData(activity, guideType, false, null);
    }

    /**
     * isShow is false when the activity guide was skipped, had no data or failed to download.
     */
    public void notifyOnLaunchActivityFinish(boolean isShow) {
        Iterator<Map.Entry<String, LaunchToolsCallback>> iterator = launchToolsCallbacks.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, LaunchToolsCallback> next = iterator.next();
            if (next != null) {
                next.getValue().onLaunchActivityFinish(isShow);
            }
        }
    }

    /**
     * Called with false for skipped, missing or failed dialogs and with true once a shown dialog
     * is dismissed.
     */
    public void notifyOnLaunchDialogFinish(boolean isShow) {
        Iterator<Map.Entry<String, LaunchToolsCallback>> iterator = launchToolsCallbacks.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, LaunchToolsCallback> next = iterator.next();
            next.getValue().onLaunchDialogFinish(isShow);
        }
    }

    public void registerLaunchToolsCallback(String key, LaunchToolsCallback launchToolsCallback) {
        this.launchToolsCallbacks.put(key, launchToolsCallback);
    }

    /**
     * Returns this so both setters can be chained on getInstance().
     */
    public LaunchGuideManager setOnDialogCallback(DialogCallback dialogCallback) {
        this.dialogCallback = dialogCallback;
        return this;
    }

    public LaunchGuideManager setOnLaunchCallback(LaunchCallback launchCallback) {
        this.launchCallback = launchCallback;
        return this;
    }

    /**
     * Only guide types 1 and 2 do anything; any other type returns silently with no notification.
     */
    public void show(final Activity activity, final LaunchData data, final boolean isShowNext) {
        int guideType = data.guideType;
        if (guideType == LaunchGuideManager.TYPE_ACT) {
            //开屏；
            if (isShowNext) {
                String last = data.imgUrl.replace("/", "_").replace(":", "&");
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
                // With isShowNext, a URL already marked shown is skipped and reported as false;
                // otherwise it is marked before showing, so each image shows once while that
                // preference is kept.
                if (preferences.getBoolean(last, false)) {
                    notifyOnLaunchActivityFinish(false);
                    return;
                } else {
                    preferences.edit().putBoolean(last, true).apply();
                }
            }
            Intent intent = new Intent(activity, LaunchActivity.class);
            // NEW_TASK lets the launch screen start as its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("action", data.action);
            intent.putExtra("actioncontent", data.actionContent);
            intent.putExtra("img_url", data.imgUrl);
            intent.putExtra("show_time", data.showTime);
            activity.startActivity(intent);
            activity.overridePendingTransition(com.velviria.core.launch.R.anim.fade_in, com.velviria.core.launch.R.anim.fade_out);
        } else if (guideType == LaunchGuideManager.TYPE_DIALOG) {
            // A finishing activity cannot host a dialog, so the guide is reported as not shown.
            if (activity.isFinishing()) {
                notifyOnLaunchDialogFinish(false);
            } else {
                if (isShowNext) {
                    String last = data.imgUrl.replace("/", "_").replace(":", "&");
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
                    if (preferences.getBoolean(last, false)) {
                        notifyOnLaunchDialogFinish(false);
                        return;
                    } else {
                        preferences.edit().putBoolean(last, true).apply();
                    }
                }
                LaunchDialog dialog = new LaunchDialog(activity, data);
                dialog.show();
                // The dismiss listener is what reports true to the callbacks once the user closes
                // the dialog.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface arg0) {
                        notifyOnLaunchDialogFinish(true);
                    }
                });
            }
        }
    }

    /**
     * Activity guides are shown every time (isShowNext false); dialog guides only once per image
     * URL (isShowNext true). Any other type throws.
     */
    public void showGuide(Activity activity, int guideType, ActionHandler actionHandler) {
        if (guideType == LaunchGuideManager.TYPE_ACT) {
            showGuide(activity, guideType, false, actionHandler);
        } else if (guideType == LaunchGuideManager.TYPE_DIALOG) {
            showGuide(activity, guideType, true, actionHandler);
        } else {
            throw new IllegalArgumentException("动态启动图类型只能为1或者2");
        }
    }

    public interface LaunchToolsCallback {
        void onLaunchActivityFinish(boolean isShow);

        void onLaunchDialogFinish(boolean isShow);
    }

    public void unRegisterLaunchToolsCallback(String key) {
        if (launchToolsCallbacks.containsKey(key)) {
            launchToolsCallbacks.remove(key);
        }
    }

    public interface GuideCallback {

        void showGuide();

        void downloadFailOrNull();
    }

    public void loadData(Activity activity, int guideType, GuideCallback guideCallback) {
        loadData(activity, guideType, false, guideCallback);
    }

    /**
     * Passes the online flag and callback straight to LocalNetDataLoader.
     */
    public void loadData(Activity activity, int guideType, boolean isOnLine, GuideCallback guideCallback) {
        LocalNetDataLoader.reqData(activity, guideType, isOnLine, guideCallback);
    }

    /**
     * Stores the handler, or a new DefaultActionHandler when null, before anything else, so
     * getMessageHandler reflects this call even when no guide is shown.
     */
    public void showGuide(Activity activity, int guideType, boolean isShowNext, ActionHandler actionHandler) {
        if (null == actionHandler) {
            messageHandler = new DefaultActionHandler();
        } else {
            messageHandler = actionHandler;
        }
        final LaunchData data = LocalNetDataLoader.getData(activity, guideType);
        // No stored data for this type means nothing to show, so the matching finish callback gets
        // false.
        if (data == null) {
            if (guideType == LaunchGuideManager.TYPE_ACT) {
                notifyOnLaunchActivityFinish(false);
            } else if (guideType == LaunchGuideManager.TYPE_DIALOG) {
                notifyOnLaunchDialogFinish(false);
            }
            return;
        }
        final Activity aty = activity;
        // A cached image is shown at once; otherwise it is downloaded first and shown from the
        // success callback.
        if (new ImageCache(activity).isImageExist(data.imgUrl)) {
            show(activity, data, isShowNext);
        } else {
            Request<Bitmap, ? extends Request> request = OkGo.get(data.imgUrl);
            request.tag("LoadLocalNetData");
            request.execute(new BitmapCallback() {
                @Override
                public void onSuccess(Response<Bitmap> response) {
                    // If the activity is finishing by the time the download arrives, nothing is
                    // shown and no callback fires.
                    if (AppShareHelper.isFinishing(aty)) {
                        return;
                    }
                    Bitmap bitmap = response.body();
                    // A null body is not cached, but show still runs with the same data.
                    if (bitmap != null) {
                        new ImageCache(aty).saveImage(data.imgUrl, bitmap);
                    }
                    show(aty, data, isShowNext);
                }

                @Override
                public void onError(Response<Bitmap> response) {
                    super.onError(response);
                    // A failed download reports false for the matching guide type.
                    if (guideType == LaunchGuideManager.TYPE_ACT) {
                        notifyOnLaunchActivityFinish(false);
                    } else if (guideType == LaunchGuideManager.TYPE_DIALOG) {
                        notifyOnLaunchDialogFinish(false);
                    }
                }
            });
        }
    }

    public interface DialogCallback {
        void onDialogShow(int guideType, LaunchData data);

        void onDialogDismiss(int guideType, LaunchData data);

        void onDialogClick(int guideType, LaunchData data);
    }

    public interface LaunchCallback {
        void show(int guideType);

        void dimiss(int guideType);

        void click(int guideType);
    }
}

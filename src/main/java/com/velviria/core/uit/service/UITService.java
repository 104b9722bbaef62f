/*
 * Relays an update signal to the rest of the app through an IntentService. update starts the
 * service with a fixed action. onHandleIntent runs on the service's worker thread and sends that
 * action as an implicit broadcast. If setClassNames has stored receiver classes, it then sends the
 * action once more to each of them by explicit component. mClassNames is static state for the
 * whole process, so setClassNames must run in this process before the intent is handled for the
 * explicit sends to happen.
 */
package com.velviria.core.uit.service;

import android.app.IntentService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.velviria.core.uit.UITConfig;

import oms.mmc.util.Logger;

/**
 * UIT service.
 */
public class UITService extends IntentService {

    /**
     * When this is null or empty, only the implicit broadcast is sent.
     */
    public static String[] mClassNames;

    public UITService() {
        super(UITService.class.getSimpleName());
    }

    public static void setClassNames(String[] classNames) {
        mClassNames = classNames;
        if (UITConfig.DEBUG) {
            Logger.d("[UIT] UITService classNames=>> " + classNames.toString());
        }
    }

    public static void update(final Context context) {
        if (UITConfig.DEBUG) {
            Logger.d("[UIT] UITService start update");
        }
        try {
            Intent intent = new Intent("com.velviria.action.ACTION_UPDATE_IN_TIMES");
            intent.setClass(context, UITService.class);
            // startService can throw, for instance when newer platforms refuse a start from the
            // background; the error is printed and this update is lost.
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void broadcastToClasses(Context context) {
        for (int i = 0; i < mClassNames.length; i++) {
            Intent intent = new Intent("com.velviria.action.ACTION_UPDATE_IN_TIMES");
            // ComponentName(context, name) pairs this app's package with the given class, so each
            // entry must be a fully qualified class name in this app.
            ComponentName component = new ComponentName(context, mClassNames[i]);
            intent.setComponent(component);
            context.sendBroadcast(intent);
            if (UITConfig.DEBUG) {
                Logger.d("[UIT] UITService received classNames=>> " + mClassNames[i]);
            }
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (UITConfig.DEBUG) {
                Logger.d("[UIT] UITService received action=>> " + action);
            }
            Context context = getBaseContext();
            context.sendBroadcast(new Intent("com.velviria.action.ACTION_UPDATE_IN_TIMES"));

            if (mClassNames != null && mClassNames.length > 0) {
                broadcastToClasses(context);
            }
        }
    }
}

/*
 * Unbound service that calls UITService.update on every start command. It returns START_STICKY, so
 * the system may recreate it after killing it and then call onStartCommand with a null intent; the
 * null check handles that case. Below API 26, onDestroy starts UITWatchService2, which in turn
 * restarts this service when it is destroyed.
 */
package com.velviria.core.uit.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.velviria.core.uit.UITConfig;

import oms.mmc.util.Logger;

/**
 * 监听Service.
 */
public class UITWatchService extends Service {

    public static void start(Context context) {
        if (UITConfig.DEBUG) {
            Logger.d("[UIT] UITWatchService start");
        }
        try {
            Intent intent = new Intent();
            intent.setClass(context, UITWatchService.class);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        if (UITConfig.DEBUG) {
            Logger.d("[UIT] WatchService destroyed..");
        }
        // The restart from onDestroy only happens below API 26, where background service starts
        // are allowed.
        if (android.os.Build.VERSION.SDK_INT < 26) {
            // 自启动
            UITWatchService2.start(getApplicationContext());
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = "";
        if (intent != null) {
            action = intent.getAction();
        }
        if (UITConfig.DEBUG) {
            Logger.d("[UIT] WatchService stated, action=" + action);
        }

        UITService.update(getApplicationContext());
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so clients can only start this service.
        return null;
    }
}

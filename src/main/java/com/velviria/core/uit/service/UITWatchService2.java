/*
 * Mirror of UITWatchService: each start command calls UITService.update and returns START_STICKY.
 * Below API 26, onDestroy starts UITWatchService again, so each of the two services restarts the
 * other.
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
 * 监听Service2.
 */
public class UITWatchService2 extends Service {

    public static void start(Context context) {
        if (UITConfig.DEBUG) {
            Logger.d("[UIT] UITWatchService2 start");
        }
        // Unlike UITWatchService.start, this call has no try block, so a refused start throws to
        // the caller.
        context.startService(new Intent(context, UITWatchService2.class));
    }

    @Override
    public void onDestroy() {
        if (UITConfig.DEBUG) {
            Logger.d("[UIT] WatchService2 destroyed..");
        }
        if (android.os.Build.VERSION.SDK_INT < 26) {
            Context context = getApplicationContext();
            context.startService(new Intent(context, UITWatchService.class));
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (UITConfig.DEBUG) {
            Logger.d("[UIT] WatchService2 stated..");
        }

        UITService.update(getApplicationContext());
        // A sticky restart may pass a null intent, which this method never reads.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

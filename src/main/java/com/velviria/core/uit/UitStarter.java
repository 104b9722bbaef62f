package com.velviria.core.uit;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.velviria.core.uit.receiver.DynamicReceiver;
import com.velviria.core.uit.service.UITService;
import com.velviria.core.uit.service.UITWatchService;

import oms.mmc.util.Logger;

/**
 * Starts the UIT machinery: the minute tick and screen-on broadcasts (which only a receiver
 * registered at run time gets) go to DynamicReceiver, the watch service keeps it alive where the
 * system allows background services (below Android 8), and a first update is sent at once.
 */
public class UitStarter {

    private static DynamicReceiver receiver;

    public static synchronized void start(Context context) {
        Context app = context.getApplicationContext();
        if (receiver == null) {
            receiver = new DynamicReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            try {
                app.registerReceiver(receiver, filter);
            } catch (Exception e) {
                receiver = null;
                Logger.w("[UIT] register DynamicReceiver failed", e);
            }
        }
        if (android.os.Build.VERSION.SDK_INT < 26) {
            UITWatchService.start(app);
        }
        UITService.update(app);
    }
}

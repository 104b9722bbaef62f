/*
 * Throttles time-tick and screen-on broadcasts and turns each accepted one into a
 * UITService.update call. The time of the last watched broadcast is kept in the "mmc_uit"
 * preferences under "last_times", so the throttle survives process restarts. Because of
 * multi-process mode, other processes using the same file see that time as well. A broadcast
 * without an action is passed to the base class, and any other unwatched action is ignored.
 */
package com.velviria.core.uit.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.velviria.core.uit.UITConfig;
import com.velviria.core.uit.service.UITService;

import oms.mmc.util.Logger;

/**
 * 时间与亮屏广播监听.
 */
public class DynamicReceiver extends BaseUITReceiver {

    /**
     * 需要节流处理的广播
     */
    private static final String[] watchedActions = new String[]{
            Intent.ACTION_TIME_TICK,
            Intent.ACTION_SCREEN_ON,
    };

    @Override
    protected void onReceiveAction(Context context, String action) {
        // 适配广播采用service
        UITService.update(context);
    }

    private long getLastTimes(Context context) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getLong("last_times", 0);
    }

    @SuppressWarnings("deprecation")
    private SharedPreferences getPrefs(Context context) {
        // From API 11, MODE_MULTI_PROCESS makes reads pick up writes made by other processes;
        // older versions use plain private mode.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            return context.getSharedPreferences("mmc_uit", Context.MODE_MULTI_PROCESS);
        }
        return context.getSharedPreferences("mmc_uit", Context.MODE_PRIVATE);
    }

    private void saveLastTimes(Context context, long times) {
        SharedPreferences prefs = getPrefs(context);
        prefs.edit().putLong("last_times", times).apply();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            // 没有action，交给父类处理
            super.onReceive(context, intent);
            return;
        }
        boolean isWatched = false;
        for (String key : watchedActions) {
            // Actions are matched without regard to case.
            if (key.equalsIgnoreCase(action)) {
                isWatched = true;
                break;
            }
        }

        if (isWatched) {
            long times = System.currentTimeMillis();
            long lastTimes = getLastTimes(context);
            // Example: a broadcast is accepted at t=1000 ms. One at 1050 is dropped, but its time
            // is still saved, so one at 1120 is compared with 1050 and dropped too. A broadcast
            // only gets through after a gap of 100 ms since the previous watched broadcast.
            if (lastTimes == 0 || (times - lastTimes) >= 100) {
                if (UITConfig.DEBUG) {
                    Logger.d("[UIT] DynamicReceiver receive action=>> " + action);
                }
                onReceiveAction(context, action);
            }
            saveLastTimes(context, times);
        }
    }

}

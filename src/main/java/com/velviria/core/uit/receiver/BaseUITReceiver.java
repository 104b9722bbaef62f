package com.velviria.core.uit.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velviria.core.uit.UITConfig;

import oms.mmc.util.Logger;

/**
 * Base of the UIT ("update in times") receivers: every broadcast it gets is handed to
 * onReceiveAction with its action (possibly null or empty).
 */
public abstract class BaseUITReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent == null ? null : intent.getAction();
        if (UITConfig.DEBUG) {
            Logger.d("[UIT] " + getClass().getSimpleName() + " receive action=>> " + action);
        }
        onReceiveAction(context, action);
    }

    protected abstract void onReceiveAction(Context context, String action);
}

/*
 * Listens for the system "close system dialogs" broadcast for as long as a lifecycle owner lives:
 * it registers on ON_CREATE and unregisters on ON_DESTROY, so it does nothing until added as an
 * observer to a Lifecycle. On each broadcast it reads the "reason" extra, and for a home-key press
 * or the recent-apps list it logs and shows a toast.
 */
package oms.mmc.app.eightcharacters.bro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.talvavan.pay.ToastHelper;

import oms.mmc.util.Logger;

/**
 * 监听home键
 */
public class HomeKeyEventBroadCastReceiver extends BroadcastReceiver implements LifecycleObserver {

    /**
     * Used for both registerReceiver and unregisterReceiver, so the same context must do both
     * calls.
     */
    private Context context;

    public HomeKeyEventBroadCastReceiver(Context context) {
        this.context = context;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        context.registerReceiver(this, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra("reason");
            // A missing reason, or any reason other than the two below, is ignored silently.
            if (reason != null) {
                if (reason.equals("homekey")) {
                    //表示按了home键,程序到了后台
                    Logger.e("homekey", "home键被点击");
                    // The toast uses the context handed to onReceive, not the stored field.
                    ToastHelper.show(context, "应用已进入后台");
                } else if (reason.equals("recentapps")) {
                    Logger.e("homekey", "长按home键");
                    //表示长按home键,显示最近使用的程序列表
                    ToastHelper.show(context, "应用已进入后台");
                }
            }
        }
    }

}

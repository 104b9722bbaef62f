/*
 * Keeps one app-wide overlay window that lists log messages, newest first, over other content. add
 * builds the window lazily and removeView tears it down, while the accumulated text stays in
 * logText, so a re-added window shows earlier messages. update is the entry point from any thread:
 * calls from other threads are posted to the main looper. appendLog then either adds the window or
 * prepends the message and refreshes the layout.
 */
package oms.mmc.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import oms.mmc.R;

public class FloatLogWindow {

    private View    logView;
    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;
    private TextView logTextView;
    private String  logText = "";
    /**
     * Bound to the main looper, which is where posted log updates run.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Holder class: the instance is created when getInstance first touches this class, and class
     * initialisation makes that happen once.
     */
    private static class SingletonHolder {
        private static final FloatLogWindow instance = new FloatLogWindow();
    }

    private FloatLogWindow() {

    }


    public static FloatLogWindow getInstance() {
        return FloatLogWindow.SingletonHolder.instance;
    }

    public void add(Context context) {
        // Already shown: a second add would attach the same view twice, so it returns early.
        if (windowManager != null && layoutParams != null && logView != null) {
            return;
        }

        logView = LayoutInflater.from(context).inflate(R.layout.log_window_view, null);
        logTextView = logView.findViewById(R.id.tv_log);
        logTextView.setText(logText);

        // "window" is the WINDOW_SERVICE name; the application context keeps the window manager
        // from being tied to one activity.
        windowManager = (WindowManager) context.getApplicationContext().getSystemService("window");

        layoutParams = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // The overlay never takes focus or touches, so input reaches the app underneath while the
        // log covers the whole screen.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        layoutParams.gravity = Gravity.TOP;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        windowManager.addView(logView, layoutParams);
    }

    public void removeView() {
        if (windowManager != null && logView != null) {
            windowManager.removeView(logView);
            windowManager = null;
            layoutParams = null;
            logView = null;
        }
    }

    private void appendLog(Context context, String logMsg) {
        // When the window is not shown yet, it is only added and the message is not appended
        if (logView == null || layoutParams == null || windowManager == null) {
            add(context);
            return;
        }

        // New lines go on top: after "a" then "b", the text reads "b\na\n".
        logText = logMsg + "\n" + logText;
        logTextView.setText(logText);
        windowManager.updateViewLayout(logView, layoutParams);
    }

    public void update(Context context, String msg) {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            // Off the main thread the append is posted to the main-looper handler, since views may
            // only be touched there; the runnable uses the application context.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    appendLog(context.getApplicationContext(), msg);
                }
            });
        } else {
            appendLog(context, msg);
        }
    }
}

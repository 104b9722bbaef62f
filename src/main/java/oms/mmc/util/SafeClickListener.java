package oms.mmc.util;

import android.view.View;

/**
 * 防止重复点击的点击监听：两次点击间隔小于 {@link #MIN_CLICK_INTERVAL} 毫秒时，后一次被忽略。
 */
public abstract class SafeClickListener implements View.OnClickListener {

    /** 两次有效点击之间的最短间隔（毫秒）。 */
    public static final long MIN_CLICK_INTERVAL = 500L;

    private long lastClickTime = 0L;

    @Override
    public final void onClick(View v) {
        long now = android.os.SystemClock.elapsedRealtime();
        if (lastClickTime != 0L && now - lastClickTime < MIN_CLICK_INTERVAL) {
            return;
        }
        lastClickTime = now;
        onSafeClick(v);
    }

    /** 过滤掉重复点击后的点击回调。 */
    protected abstract void onSafeClick(View view);
}

/*
 * Drops any click that comes within the interval after the last handled click. The interval is
 * timed from when onDelayClick returned, and a dropped click does not restart it.
 */
package com.melterio.sdk.ui2

import android.view.View

/**
 * 与上次点击间隔不足 [minIntervalMs] 毫秒的点击会被忽略。
 */
abstract class DebouncedClickListener : View.OnClickListener {

    private var lastClickTime: Long = 0
    private var minIntervalMs = DEFAULT_MIN_CLICK_DELAY

    constructor()

    constructor(useDefault: Boolean) {}

    constructor(intervalMs: Int) {
        // A negative value keeps the 500 ms default, and the Boolean constructor also keeps it
        // whatever its flag is.
        if (intervalMs >= 0) {
            minIntervalMs = intervalMs
        }
    }

    override fun onClick(view: View) {
        val currentTime = System.currentTimeMillis()
        val delta = currentTime - lastClickTime
        // Example: last handled at 1000 ms, new click at 1300 ms, delta 300 < 500, so it is
        // ignored.
        if (delta < minIntervalMs) {
            return
        }
        onDelayClick(view)
        lastClickTime = System.currentTimeMillis()
    }

    abstract fun onDelayClick(view: View)

    companion object {

        private const val DEFAULT_MIN_CLICK_DELAY = 500
    }
}

package oms.mmc.fast.base.resource

import android.os.SystemClock
import android.view.View

/**
 * Function form of [Int.getDp] for values handed in as arguments: getDp(12).
 */
fun getDp(value: Int): Int = value.getDp()

fun getDp(value: Float): Float = value.getDp()

fun getSp(value: Int): Int = value.getSp()

fun getSp(value: Float): Float = value.getSp()

private const val DEBOUNCE_INTERVAL = 500L

/**
 * Click listener that drops clicks coming within DEBOUNCE_INTERVAL ms of the last accepted one, so a
 * double tap opens a page or a dialog only once.
 */
fun View.setOnClickDebouncing(listener: View.OnClickListener) {
    var lastClick = 0L
    setOnClickListener { view ->
        val now = SystemClock.elapsedRealtime()
        if (lastClick == 0L || now - lastClick >= DEBOUNCE_INTERVAL) {
            lastClick = now
            listener.onClick(view)
        }
    }
}

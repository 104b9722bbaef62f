/*
 * Returns the screen width in pixels, taken from the display metrics of the context's resources.
 */
package oms.mmc.adlib.util

import android.content.Context

/**
 * 广告相关的
 */
object AdLibUtils {

    /**
     * 获得屏幕宽度
     */
    fun getScreenWidth(context: Context): Int {
        val resources = context.resources

        val dm = resources.displayMetrics
        return dm.widthPixels
    }
}

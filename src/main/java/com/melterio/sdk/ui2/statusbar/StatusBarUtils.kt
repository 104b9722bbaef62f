package com.melterio.sdk.ui2.statusbar

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager

/**
 * A null activity, context or view is skipped.
 *
 * Status bar: translucent (content drawn under it), light mode (dark icons), and padding a top bar
 * by the status bar height so that it is not drawn under it.
 */
object StatusBarUtils {

    fun setStatusBarTranslucent(activity: Activity?) {
        val window = activity?.window ?: return
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        val decorView = window.decorView
        decorView.systemUiVisibility = decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }

    fun setStatusBarLightMode(activity: Activity?) {
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decorView = activity.window.decorView
            decorView.systemUiVisibility =
                decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    fun getStatusBarHeight(context: Context): Int {
        val resId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resId > 0) context.resources.getDimensionPixelSize(resId) else 0
    }

    /**
     * Adds the status bar height to the view's top padding; a null view is skipped.
     */
    fun setContainerPadding(context: Context?, view: View?) {
        if (context == null || view == null) return
        view.setPadding(
            view.paddingLeft, view.paddingTop + getStatusBarHeight(context),
            view.paddingRight, view.paddingBottom
        )
    }
}

fun setStatusBarTranslucent(activity: Activity?) = StatusBarUtils.setStatusBarTranslucent(activity)

fun setStatusBarLightMode(activity: Activity?) = StatusBarUtils.setStatusBarLightMode(activity)

fun setContainerPadding(context: Context?, view: View?) = StatusBarUtils.setContainerPadding(context, view)

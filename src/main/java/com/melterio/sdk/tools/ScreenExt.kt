package com.melterio.sdk.tools

import android.app.Activity
import android.content.Context
import com.melterio.sdk.ui2.DisplayUtils

/**
 * dp to px with this context's display density.
 */
fun Context.dp2px(dp: Float): Int = DisplayUtils.dp2px(this, dp)

/**
 * Real height of the whole screen, system bars included.
 */
fun Activity.getTotalScreenHeight(): Int = DisplayUtils.getTotalScreenHeight(this)

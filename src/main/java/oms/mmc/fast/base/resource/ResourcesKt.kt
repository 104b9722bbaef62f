/*
 * Top-level helpers that read colors, dimensions, integers, strings and drawables through the
 * context held by ContextProvider, so callers need no Context of their own. That provider must be
 * ready before any of them is called.
 */
package oms.mmc.fast.base.resource

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.annotation.ArrayRes
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.IntegerRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import oms.mmc.fast.base.util.ContextProvider

//-------------------------------颜色资源---------------------------------

fun getColor(@ColorRes resId: Int): Int {
    // An id with no color resource throws Resources.NotFoundException.
    return ContextCompat.getColor(ContextProvider.getInstance().context, resId)
}

fun getColorStateList(@ColorRes resId: Int): ColorStateList? {
    return ContextCompat.getColorStateList(ContextProvider.getInstance().context, resId)
}

//-------------------------------尺寸资源---------------------------------

fun Int.getDp(): Int {
    // Converts dp to pixels with the display density and adds 0.5 before truncating, which rounds
    // positive values: 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this.toFloat(),
        ContextProvider.getInstance().context.resources.displayMetrics
    ).plus(0.5f).toInt()
}

fun Float.getDp(): Float {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this,
        ContextProvider.getInstance().context.resources.displayMetrics
    ).plus(0.5f)
}

fun Int.getSp(): Int {
    // Uses the sp unit, which also follows the user's font scale: 10 sp at scaled density 2.0
    // gives 20 + 0.5 = 20.5, truncated to 20 px.
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP,
        this.toFloat(),
        ContextProvider.getInstance().context.resources.displayMetrics
    ).plus(0.5f).toInt()
}

fun Float.getSp(): Float {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP,
        this,
        ContextProvider.getInstance().context.resources.displayMetrics
    ).plus(0.5f)
}

//-------------------------------数字资源---------------------------------
fun getInteger(@IntegerRes resId: Int): Int {
    return ContextProvider.getInstance().context.resources.getInteger(resId)
}

//-------------------------------字符串资源---------------------------------
fun getString(@StringRes resId: Int): String {
    return ContextProvider.getInstance().context.getString(resId)
}

fun getStringArray(@ArrayRes resId: Int): Array<String> {
    return ContextProvider.getInstance().context.resources.getStringArray(resId)
}

fun getString(@StringRes resId: Int, vararg formatArgs: Any): String {
    // Inserts formatArgs into the string resource as a format string; for example, %1$d with 5
    // gives 5.
    return ContextProvider.getInstance().context.getString(resId, *formatArgs)
}

//-------------------------------Drawable资源---------------------------------
fun getDrawable(@DrawableRes resId: Int): Drawable? {
    return ContextCompat.getDrawable(ContextProvider.getInstance().context, resId)
}

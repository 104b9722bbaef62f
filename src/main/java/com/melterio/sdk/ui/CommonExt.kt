package com.melterio.sdk.ui

import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

/**
 * Function forms of the checks in ViewUtilsKt: isNull(x) / isNonNull(x), with contracts so that a
 * caller may use x as non-null after the check.
 */
@OptIn(ExperimentalContracts::class)
fun isNull(any: Any?): Boolean {
    contract {
        returns(false) implies (any != null)
    }
    return any == null
}

@OptIn(ExperimentalContracts::class)
fun isNonNull(any: Any?): Boolean {
    contract {
        returns(true) implies (any != null)
    }
    return any != null
}

/**
 * dp to px with the held application context (see [Int.dp2px]).
 */
fun dp2px(dp: Int): Int = dp.dp2px()

/**
 * Function form of [ImageView.loadImage].
 */
fun loadImage(imageView: android.widget.ImageView?, url: String?) = imageView.loadImage(url)

/**
 * Function form of [View.click]; a null view is skipped.
 */
fun click(view: android.view.View?, listener: (android.view.View) -> Unit) {
    view?.click(listener)
}

/**
 * Function form of [View.setVisible] for any number of views; null views are skipped.
 */
fun setVisible(vararg views: android.view.View?) {
    views.forEach { it?.setVisible() }
}

/**
 * Function form of [View.setGone] for any number of views; null views are skipped.
 */
fun setGone(vararg views: android.view.View?) {
    views.forEach { it?.setGone() }
}

/**
 * Shows the string resource this Int names, e.g. R.string.x.toast().
 */
fun Int.toast() = toast(this as Int?)

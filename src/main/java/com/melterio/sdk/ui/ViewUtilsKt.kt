/*
 * Kotlin extension helpers for views, view holders, fragments, toasts, image loading and JSON.
 * Several of them read the Context kept in AppContextHolder, so they depend on attachContext
 * having run: dp2px throws without it, and the toasts get a null Context.
 */
package com.melterio.sdk.ui

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.melterio.sdk.R
import com.melterio.sdk.ui2.DebouncedClickListener
import com.melterio.sdk.ui2.DisplayUtils
import com.melterio.sdk.ui2.GsonUtils as GsonUtil
import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

/**
 *文件名: ViewUtils
 */

fun View.setVisible() {
    visibility = View.VISIBLE
}

fun View.setGone() {
    visibility = View.GONE
}


fun View.setInVisible() {
    visibility = View.INVISIBLE
}


@Suppress("UNCHECKED_CAST")
fun <T : View> FragmentActivity.bindView(@IdRes id: Int): T {
    return this.findViewById<T>(id)
}

@Suppress("UNCHECKED_CAST")
fun <T> RecyclerView.ViewHolder.getView(@IdRes id: Int): T {
    return itemView.findViewById<View>(id) as T
}

fun RecyclerView.ViewHolder.getColor(@ColorRes colorRes: Int): Int {
    return itemView.context.resources.getColor(colorRes)
}


/**
 * Wraps the lambda in a DebouncedClickListener, whose onDelayClick passes the clicked view on to
 * it.
 */
fun View.click(listener: (View) -> Unit) {
    this.setOnClickListener(object : DebouncedClickListener() {
        override fun onDelayClick(v: View) {
            listener(v!!)
        }

    })
}


/**
 * 全局Context
 */
fun context(): Context? = AppContextHolder.get().context

/**
 * int转换px
 */
fun Int.dp2px(): Int {
    // Throws NullPointerException if no context has been attached yet.
    return DisplayUtils.dp2px(AppContextHolder.get().context!!, this)
}


/**
 * The placeholder drawable is shown both while the image loads and as the error image.
 */
fun ImageView?.loadImage(url: String?, @DrawableRes placeholder: Int = R.drawable.chat_base_place_holder_img) {
    if (this == null)
        return


    if (this.context == null ) return
    // Returns early for a finishing Activity, so no request is started for a screen that is
    // closing.
    if (this.context is Activity  && (this.context as Activity).isFinishing ) return

    Glide.with(this)
        .load(url)
        .apply(
            RequestOptions()
                .error(placeholder)
                .placeholder(placeholder)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
        )
        .into(this)
}

/**
 * Returns the text null for a null receiver instead of calling GsonUtils; any other value is
 * handed to GsonUtils.
 */
@OptIn(ExperimentalContracts::class)
inline fun Any?.toJson():String{
    if(isNull(this)){
        return "null"
    }
    return GsonUtil.toJson(this)
}


/**
 * [Boolean]的简写
 * [Boolean]true
 */
@ExperimentalContracts
fun Any?.isNonNull(): Boolean {
    // The contract lets the compiler smart-cast the receiver to non-null after a true result.
    contract {
        returns(true) implies (this@isNonNull != null)
        returns(false) implies (this@isNonNull == null)
    }
    return this != null
}

/**
 * [Boolean]的简写
 * [Boolean]false
 */
@ExperimentalContracts
fun Any?.isNull(): Boolean {
    // After a false result, the caller may use the receiver as non-null.
    contract {
        returns(true) implies (this@isNull === null)
        returns(false) implies (this@isNull !== null)
    }
    return this == null
}

/**
 * [Context]的简写
 * @param text 具体错误信息
 */
fun toast(text: String?) {
    // A null text shows nothing; the Context comes from AppContextHolder and is null if none was
    // attached.
    text?.let { Toast.makeText(context(), it, Toast.LENGTH_SHORT).show() }
}

fun toast(@StringRes integer: Int?) {
    integer?.let { Toast.makeText(context(), it, Toast.LENGTH_SHORT).show() }
}


/**
 * [Context]的简写
 * @param text 具体错误信息
 */
fun toastLong(text: String?) {
    text?.let { Toast.makeText(context(), it, Toast.LENGTH_LONG).show() }
}
fun toastLong(@StringRes integer: Int?) {
    integer?.let { Toast.makeText(context(), it, Toast.LENGTH_LONG).show() }
}


fun <T : View> Fragment.bindView(id: Int): T {
    // Looks up the view inside the layout's rootView ConstraintLayout. Throws if the fragment has
    // no view yet or if that layout is missing.
    return view!!.findViewById<ConstraintLayout>(R.id.rootView)
        .findViewById(id)
}

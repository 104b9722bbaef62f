package com.melterio.sdk.code.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ProgressBar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * A modal "please wait" spinner over the screen while a request runs; it closes by itself when
 * the owner is destroyed.
 */
class WaitLoadingController(private val context: Context, lifecycleOwner: LifecycleOwner) {

    private var dialog: Dialog? = null

    init {
        lifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                hideWait()
            }
        })
    }

    fun showWait() {
        if (context is Activity && context.isFinishing) return
        val current = dialog ?: Dialog(context).also {
            it.setContentView(ProgressBar(context))
            it.setCancelable(false)
            it.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog = it
        }
        if (!current.isShowing) current.show()
    }

    fun hideWait() {
        dialog?.let {
            if (it.isShowing) it.dismiss()
        }
    }

    fun isShowing(): Boolean = dialog?.isShowing == true
}

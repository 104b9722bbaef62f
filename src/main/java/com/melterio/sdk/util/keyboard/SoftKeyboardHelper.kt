package com.melterio.sdk.util.keyboard

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * Watches a root view for the soft keyboard: when the visible part of the window shrinks by more
 * than a quarter of the root's height the keyboard is taken as open, with that difference as its
 * height.
 */
class SoftKeyboardHelper(private val activityRootView: View) : ViewTreeObserver.OnGlobalLayoutListener {

    interface SoftKeyboardStateListener {
        fun onSoftKeyboardOpened(keyboardHeightInPx: Int)
        fun onSoftKeyboardClosed()
    }

    private val listeners = ArrayList<SoftKeyboardStateListener>()

    var isSoftKeyboardOpened = false
        private set

    var lastSoftKeyboardHeightInPx = 0
        private set

    init {
        activityRootView.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    override fun onGlobalLayout() {
        val r = Rect()
        activityRootView.getWindowVisibleDisplayFrame(r)
        val rootHeight = activityRootView.rootView.height
        val heightDiff = rootHeight - (r.bottom - r.top)
        if (!isSoftKeyboardOpened && rootHeight > 0 && heightDiff > rootHeight / 4) {
            isSoftKeyboardOpened = true
            lastSoftKeyboardHeightInPx = heightDiff
            listeners.toList().forEach { it.onSoftKeyboardOpened(heightDiff) }
        } else if (isSoftKeyboardOpened && heightDiff < rootHeight / 4) {
            isSoftKeyboardOpened = false
            listeners.toList().forEach { it.onSoftKeyboardClosed() }
        }
    }

    fun addSoftKeyboardStateListener(listener: SoftKeyboardStateListener) {
        listeners.add(listener)
    }

    fun removeSoftKeyboardStateListener(listener: SoftKeyboardStateListener) {
        listeners.remove(listener)
    }

    fun release() {
        listeners.clear()
        activityRootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }
}

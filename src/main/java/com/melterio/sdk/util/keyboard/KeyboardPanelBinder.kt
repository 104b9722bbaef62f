/*
 * Binds the chat input, expression and more panels and the message list from one root view to a
 * KeyboardHelper during construction. It saves the keyboard height whenever the keyboard opens,
 * and later bindings reuse that height.
 */
package com.melterio.sdk.util.keyboard

import android.annotation.SuppressLint
import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melterio.sdk.R
import com.melterio.sdk.ui2.DisplayUtils
import com.melterio.sdk.ui2.SharedPrefsStore
import com.melterio.sdk.widget.CExpressionPanel
import com.melterio.sdk.widget.CMorePanel
import com.melterio.sdk.widget.input.CInputPanel

class KeyboardPanelBinder(
    private val vRootView: View,
    private val mActivity: Activity
) {

    /**
     * Assigned inside init, so release never meets an unset helper.
     */
    private lateinit var keyboardHelper: KeyboardHelper

    /**
     * The root view must already hold the panel and list ids and must be a ViewGroup, because it
     * is cast directly.
     */
    init {
        initKeyboard()
    }

    /**
     * 初始化键盘
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initKeyboard() {

        keyboardHelper = KeyboardHelper()
        val inputPanel = vRootView.findViewById<CInputPanel>(R.id.chat_input_panel)
        val expressionPanel = vRootView.findViewById<CExpressionPanel>(R.id.expression_panel)
        val morePanel = vRootView.findViewById<CMorePanel>(R.id.more_panel)
        val recyclerView = vRootView.findViewById<RecyclerView>(R.id.recycler_view)
        // With no saved height (0), this uses two fifths of the screen, divided first: 2400 gives
        // 480 * 2 = 960.
        keyboardHelper.init(mActivity)
            .bindRootLayout(vRootView as ViewGroup)
            .bindRecyclerView(recyclerView)
            .bindInputPanel(inputPanel)
            .bindExpressionPanel(expressionPanel)
            .bindMorePanel(morePanel)
            .setScrollBodyLayout(true)
            .setKeyboardHeight(
                if (SharedPrefsStore.getKeyBoardHeight() == 0) DisplayUtils.getTotalScreenHeight(
                    mActivity
                ) / 5 * 2 else SharedPrefsStore.getKeyBoardHeight()
            )
            .setOnKeyboardStateListener(KeyboardHeightSaver())
        // Returning false leaves the event to the list, so it still scrolls; only a finger lift
        // resets the panels.
        recyclerView?.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                keyboardHelper.reset()
            }
            false
        }
    }

    fun release(){
        keyboardHelper.release()
    }

    /**
     * Only onOpened writes a height, so the last opened height persists across closes.
     */
    class KeyboardHeightSaver : KeyboardHelper.OnKeyboardStateListener {
        override fun onOpened(i: Int) {
            SharedPrefsStore.saveKeyBoardHeight(i)
        }

        override fun onClosed() {}
    }
}

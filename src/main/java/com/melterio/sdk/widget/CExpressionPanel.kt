/*
 * Acts as a keyboard-replacement panel whose height follows the soft keyboard. The height comes
 * from the stored keyboard height, or from part of the screen when none is stored. It is applied
 * to the layout params again on every visibility change, and reset hides the panel through a
 * posted runnable.
 */
package com.melterio.sdk.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.freddy.kulakeyboard.library.IPanel
import com.melterio.sdk.R
import com.melterio.sdk.ui2.SharedPrefsStore
import com.melterio.sdk.tools.dp2px
import com.melterio.sdk.tools.getTotalScreenHeight

class CExpressionPanel @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), IPanel {

    init {
        LayoutInflater.from(context).inflate(R.layout.chat_layout_expression_panel, this, true)
        initPanel()
    }

    private fun initPanel() {
        setOrientation(VERTICAL)
        initEmojiGrid()
        initFunctionGrid()
        initListeners()
    }

    override fun getPanelHeight(): Int {
        var keyboardHeight: Int
        // A stored 0 means no height is recorded, and context must then be an Activity. For
        // example, a 2000px screen gives 2000 / 5 * 2 = 800 before the 36dp is added.
        if (SharedPrefsStore.getKeyBoardHeight() == 0) {
            keyboardHeight = (context as Activity).getTotalScreenHeight() / 5 * 2
        }else{
            keyboardHeight = SharedPrefsStore.getKeyBoardHeight()
        }
        keyboardHeight += context.dp2px(36f)
        return keyboardHeight
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)

        // layoutParams must already be non-null here.
        val lp = layoutParams
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT
        lp.height = getPanelHeight()
        layoutParams = lp
    }

    override fun reset() {
        // Zero delay still queues the hide, so it runs after the current message instead of inside
        // this call.
        postDelayed(hideRunnable, 0)
    }

    private fun initEmojiGrid() {

    }

    private fun initFunctionGrid() {

    }

    private fun initListeners() {
    }

    // 隐藏操作
    private val hideRunnable = Runnable { visibility = View.GONE }

}

package com.melterio.sdk.util.keyboard

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.RecyclerView
import com.freddy.kulakeyboard.library.IPanel
import com.melterio.sdk.widget.input.CInputPanel

/**
 * Coordinates the soft keyboard with the input bar and the panels under it (expression, more):
 * at most one of keyboard / panel is open; opening a panel hides the keyboard, touching the
 * field closes the panels. With scroll-body on, the message list scrolls to its end whenever the
 * keyboard or a panel opens.
 */
class KeyboardHelper {

    interface OnKeyboardStateListener {
        fun onOpened(i: Int)
        fun onClosed()
    }

    private var activity: Activity? = null
    private var rootLayout: ViewGroup? = null
    private var recyclerView: RecyclerView? = null
    private var inputPanel: CInputPanel? = null
    private var expressionPanel: IPanel? = null
    private var morePanel: IPanel? = null
    private var scrollBodyLayout = false
    private var keyboardHeight = 0
    private var keyboardStateListener: OnKeyboardStateListener? = null
    private var softKeyboardHelper: SoftKeyboardHelper? = null

    fun init(activity: Activity): KeyboardHelper {
        this.activity = activity
        return this
    }

    fun bindRootLayout(rootLayout: ViewGroup): KeyboardHelper {
        this.rootLayout = rootLayout
        val helper = SoftKeyboardHelper(rootLayout)
        helper.addSoftKeyboardStateListener(object : SoftKeyboardHelper.SoftKeyboardStateListener {
            override fun onSoftKeyboardOpened(keyboardHeightInPx: Int) {
                keyboardHeight = keyboardHeightInPx
                hidePanels()
                scrollToEnd()
                keyboardStateListener?.onOpened(keyboardHeightInPx)
            }

            override fun onSoftKeyboardClosed() {
                keyboardStateListener?.onClosed()
            }
        })
        softKeyboardHelper = helper
        return this
    }

    fun bindRecyclerView(recyclerView: RecyclerView?): KeyboardHelper {
        this.recyclerView = recyclerView
        return this
    }

    fun bindInputPanel(inputPanel: CInputPanel?): KeyboardHelper {
        this.inputPanel = inputPanel
        inputPanel?.onInputClick = { hidePanels() }
        inputPanel?.onMoreClick = { togglePanel(morePanel) }
        return this
    }

    fun bindExpressionPanel(panel: IPanel?): KeyboardHelper {
        expressionPanel = panel
        return this
    }

    fun bindMorePanel(panel: IPanel?): KeyboardHelper {
        morePanel = panel
        return this
    }

    fun setScrollBodyLayout(scrollBodyLayout: Boolean): KeyboardHelper {
        this.scrollBodyLayout = scrollBodyLayout
        return this
    }

    fun setKeyboardHeight(height: Int): KeyboardHelper {
        keyboardHeight = height
        return this
    }

    fun setOnKeyboardStateListener(listener: OnKeyboardStateListener): KeyboardHelper {
        keyboardStateListener = listener
        return this
    }

    private fun togglePanel(panel: IPanel?) {
        val view = panel as? View ?: return
        if (view.visibility == View.VISIBLE) {
            panel.reset()
            return
        }
        hideSoftKeyboard()
        hidePanels()
        view.visibility = View.VISIBLE
        scrollToEnd()
    }

    private fun hidePanels() {
        listOf(expressionPanel, morePanel).forEach { panel ->
            if ((panel as? View)?.visibility == View.VISIBLE) panel.reset()
        }
    }

    private fun hideSoftKeyboard() {
        val view = inputPanel ?: return
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    private fun scrollToEnd() {
        if (!scrollBodyLayout) return
        val list = recyclerView ?: return
        val count = list.adapter?.itemCount ?: 0
        if (count > 0) list.post { list.scrollToPosition(count - 1) }
    }

    /**
     * Closes the keyboard and every panel.
     */
    fun reset() {
        hideSoftKeyboard()
        hidePanels()
    }

    fun release() {
        softKeyboardHelper?.release()
        softKeyboardHelper = null
        expressionPanel?.release()
        morePanel?.release()
        activity = null
    }
}

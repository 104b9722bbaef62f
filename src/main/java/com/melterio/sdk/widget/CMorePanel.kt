package com.melterio.sdk.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.freddy.kulakeyboard.library.IPanel
import com.melterio.sdk.R
import com.melterio.sdk.code.MorePanelType
import com.melterio.sdk.ui2.SharedPrefsStore

/**
 * The panel under the input bar opened by the (+) button; each item reports its
 * [MorePanelType] code to the action callback.
 */
class CMorePanel @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), IPanel {

    private var actionCallBack: ((Int) -> Unit)? = null

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.chat_layout_more_panel, this, true)
        findViewById<View>(R.id.more_picture)?.setOnClickListener {
            actionCallBack?.invoke(MorePanelType.PICTURE.code)
        }
    }

    fun setActionCallBack(callBack: (Int) -> Unit) {
        actionCallBack = callBack
    }

    override fun reset() {
        visibility = View.GONE
    }

    /**
     * As high as the keyboard was last time (see SharedPrefsStore.getKeyBoardHeight).
     */
    override fun getPanelHeight(): Int = SharedPrefsStore.getKeyBoardHeight()
}

/*
 * Shows tip messages whose text marks clickable parts as #text#. onBindViewHolder removes each
 * pair of markers and, in order, attaches a LinkSpan for the matching tip.link entry. The span
 * colours the text and opens its url through MelteRioSdk.goWeb.
 */
package com.melterio.sdk.code.item.msg

import android.app.Activity
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.drakeet.multitype.ItemViewBinder
import com.melterio.sdk.R
import com.melterio.sdk.MelteRioSdk
import com.melterio.sdk.code.item.holder.ItemViewHolder
import com.melterio.sdk.code.model.msg.TipMsgModel
import com.melterio.sdk.socket.type.MsgType

/**
 * 提示消息 Binder
 */
class TipBinder : ItemViewBinder<TipMsgModel, TipBinder.TipViewHolder>() {

    override fun onBindViewHolder(holder: TipViewHolder, tip: TipMsgModel) {
        var allString = tip.content
        // 写死 此类型的消息类型
        if (tip.msgType == MsgType.PAGE_JUMP_TIP.code) {
            // This overwrites the model's link list. For this type, only the first marked part
            // gets a link.
            tip.link = listOf("http")
        }

        val s = SpannableStringBuilder(allString)

        // Index into tip.link; it advances once per marker pair, whether or not a url exists.
        var linkPosition = 0

        var start = 0

        // 将 #文字# 替换为文字，并按顺序设置 link 中对应的点击链接
        while (true) {
            val i = allString!!.indexOf(FLAG_START, start)
            // A marker as the last character, or one with no closing marker, ends the loop and
            // stays in the text as a literal #.
            if (i == -1 || allString.length <= i + 1) {
                break
            } else {
                val i1 = allString.indexOf(FLAG_START, i + 1)
                if (i1 == -1) {
                    break
                }
                val substring = allString.substring(i + 1, i1)

                val linkStart = i
                val linkEnd = i1

                // Replaces #word#, both markers included, with word. Example: in "Go #here# now"
                // the markers sit at 3 and 8, so 3..9 becomes "here", giving "Go here now" with
                // the span on 3..7.
                s.replace(linkStart, linkEnd + 1, substring)
                // Once a pair is found, tip.link must be non-null. Pairs beyond its size are
                // unwrapped but stay plain.
                val url = tip.link!!.getOrNull(linkPosition++)
                if (url != null) s.setSpan(
                        createLinkSpan(url, holder.getColor(R.color.c_orange2), tip.msgType, tip),
                        i,
                        i + substring.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                // The text is re-read after each edit so later indexOf positions match the
                // builder, and start resumes just past the unwrapped word.
                allString = s.toString()
                start = linkStart.plus(substring.length)
            }
        }
        holder.tip.run {
            text = s
            // Without this movement method, the ClickableSpan's onClick is never called.
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): TipViewHolder {
        val view = inflater.inflate(R.layout.chat_im_warn_tip_item, parent, false)
        return TipViewHolder(view)
    }

    class TipViewHolder(itemView: View) : ItemViewHolder(itemView) {
        val tip: TextView = getView(R.id.tip)
    }

    private fun createLinkSpan(url: String, color: Int, msgType: Int, mItemModel: TipMsgModel): Any {
        return LinkSpan(url, color, msgType, mItemModel)
    }

    private class LinkSpan(
            private val mUrl: String,
            private val color: Int,
            msgType: Int,
            mItemModel: TipMsgModel)
        : ClickableSpan() {

        override fun onClick(widget: View) {
            // Requires the view's context to be an Activity.
            val context = widget.context as Activity
            MelteRioSdk.goWeb(context, mUrl)
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = color
            ds.isUnderlineText = false
        }
    }


    companion object {
        const val FLAG_START = "#"
    }
}

/*
 * Shows text messages. The holder finds its content view once, and binding runs the base binder's
 * step before setting the text from getContent. TextSenderBinder subclasses this to swap only the
 * layout.
 */
package com.melterio.sdk.code.item.msg

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.melterio.sdk.R
import com.melterio.sdk.code.item.BaseViewBinder
import com.melterio.sdk.code.model.msg.TextMsgMsgModel

open class TextReceiverBinder(actionCallBack: BaseViewBinder.ItemClickCallback) :
        BaseViewBinder<TextMsgMsgModel, TextReceiverBinder.TextViewHolder>(actionCallBack) {

    override
    fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): TextViewHolder {
        return TextViewHolder(inflaterReceiverLayout(inflater, R.layout.chat_im_text_receiver_item, parent))
    }

    override fun onBindViewHolder(holder: TextViewHolder, item: TextMsgMsgModel) {
        // Keeps the base binder's binding; dropping this call skips whatever BaseViewBinder does
        // for every AvatarViewHolder.
        super.onBindViewHolder(holder, item)
        holder.content.text = item.getContent()
    }

    class TextViewHolder(itemView: View) : BaseViewBinder.AvatarViewHolder(itemView) {
        val content: TextView = getView(R.id.content)
    }

}

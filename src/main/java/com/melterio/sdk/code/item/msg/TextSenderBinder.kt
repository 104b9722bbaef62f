/*
 * Shows text messages on the sender side. The callback goes to TextReceiverBinder, whose binding
 * is reused unchanged, and only the sender layout is inflated.
 */
package com.melterio.sdk.code.item.msg

import android.view.LayoutInflater
import android.view.ViewGroup
import com.melterio.sdk.R
import com.melterio.sdk.code.item.BaseViewBinder

class TextSenderBinder(actionCallBack: BaseViewBinder.ItemClickCallback) : TextReceiverBinder(actionCallBack) {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): TextReceiverBinder.TextViewHolder {
        return TextReceiverBinder.TextViewHolder(inflaterSenderLayout(inflater, R.layout.chat_im_text_sender_item, parent))
    }

}

/*
 * Shows the sender-side variant of RecommServerReceiverBinder messages. The callback is forwarded
 * to the parent, which keeps all the binding, and only the sender layout is inflated instead.
 */
package com.melterio.sdk.code.item.msg

import android.view.LayoutInflater
import android.view.ViewGroup
import com.melterio.sdk.R
import com.melterio.sdk.code.item.BaseViewBinder

class RecommServerSenderBinder(actionCallBack: BaseViewBinder.ItemClickCallback) :
        RecommServerReceiverBinder(actionCallBack = actionCallBack) {

    override
    fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecommServerReceiverBinder.ServiceViewHolder {
        return RecommServerReceiverBinder.ServiceViewHolder(inflaterSenderLayout(inflater, R.layout.chat_im_recommend_server_sender_item, parent))
    }
}

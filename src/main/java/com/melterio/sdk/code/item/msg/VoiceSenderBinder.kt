/*
 * Shows voice messages on the sender side. The callback is forwarded to VoiceReceiverViewBinder,
 * which keeps all binding and click handling, and only the sender layout is inflated.
 */
package com.melterio.sdk.code.item.msg

import android.view.LayoutInflater
import android.view.ViewGroup
import com.melterio.sdk.R
import com.melterio.sdk.code.item.BaseViewBinder

class VoiceSenderBinder(actionCallBack: BaseViewBinder.ItemClickCallback) :
        VoiceReceiverViewBinder(actionCallBack) {

    override
    fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): VoiceReceiverViewBinder.VoiceViewHolder {
        return VoiceReceiverViewBinder.VoiceViewHolder(inflaterSenderLayout(inflater, R.layout.chat_im_voice_sender_item, parent))
    }
}

/*
 * Shows reward messages on the sender side. It reuses RewardReceiverBinder's amount binding and
 * inflates only the sender layout.
 */
package com.melterio.sdk.code.item.msg

import android.view.LayoutInflater
import android.view.ViewGroup
import com.melterio.sdk.R

class RewardSenderBinder : RewardReceiverBinder() {

    override
    fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RewardReceiverBinder.RewardViewHolder {
        return RewardReceiverBinder.RewardViewHolder(inflaterSenderLayout(inflater, R.layout.chat_im_reward_teacher_sender_item, parent))
    }
}

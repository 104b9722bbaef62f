/*
 * Shows reward messages, with the amount formatted into a string resource. RewardSenderBinder
 * subclasses this and changes only the layout, so both sides share this binding.
 */
package com.melterio.sdk.code.item.msg

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.melterio.sdk.R
import com.melterio.sdk.code.item.BaseViewBinder
import com.melterio.sdk.code.model.msg.RewardMsgModel

open class RewardReceiverBinder : BaseViewBinder<RewardMsgModel, RewardReceiverBinder.RewardViewHolder>() {

    override
    fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RewardViewHolder {
        return RewardViewHolder(inflaterReceiverLayout(inflater, R.layout.chat_im_reward_teacher_receiver_item, parent))
    }


    override fun onBindViewHolder(holder: RewardViewHolder, itemModel: RewardMsgModel) {
        super.onBindViewHolder(holder, itemModel)
        // The nested reward's amount is preferred. A present reward with a null amount gives an
        // empty string and does not fall back to rewardAmount. For example, with reward null and
        // rewardAmount "5", "5" is passed to chat_reward_yuan.
        val amount = when {
            itemModel.reward != null -> itemModel.reward?.amount ?: ""
            else -> itemModel.rewardAmount ?: ""
        }

        holder.vMoney.text = holder.getResourceString(R.string.chat_reward_yuan, amount)
    }

    class RewardViewHolder(itemView: View) : BaseViewBinder.AvatarViewHolder(itemView) {

        private val money: TextView = getView(R.id.money)

        val vMoney: TextView get() = money
    }

}

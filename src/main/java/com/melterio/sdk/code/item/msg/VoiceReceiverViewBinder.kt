/*
 * Shows voice messages. Each bind syncs the voice icon's play state from the model, sets a click
 * that passes the item to the callback, and fills the duration text. VoiceSenderBinder reuses this
 * with another layout.
 */
package com.melterio.sdk.code.item.msg

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.melterio.sdk.R
import com.melterio.sdk.code.item.BaseViewBinder
import com.melterio.sdk.code.model.msg.VoiceMsgModel
import com.melterio.sdk.ui.click
import com.melterio.sdk.widget.record.VoiceImageView

open class VoiceReceiverViewBinder(actionCallBack: BaseViewBinder.ItemClickCallback) :
        BaseViewBinder<VoiceMsgModel, VoiceReceiverViewBinder.VoiceViewHolder>(actionCallBack) {

    override
    fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): VoiceViewHolder {
        return VoiceViewHolder(inflaterReceiverLayout(inflater, R.layout.chat_im_voice_receiver_item, parent))
    }

    override fun onBindViewHolder(holder: VoiceViewHolder, item: VoiceMsgModel) {
        super.onBindViewHolder(holder, item)
        // Requires the row's context to be an Activity; here it is only used to read the duration
        // string.
        val activity = holder.itemView.context as Activity

        // Both branches run on every bind, so a recycled view never keeps the previous item's
        // playing state.
        if (item.isPlayIng) {
            holder.voice.startPlay()
        } else {
            holder.voice.stopPlay()
        }
        holder.itemView.click {
            callBack?.clickVoice(item)
        }
        holder.time.text = activity.getString(R.string.chat_voice_time_str, item.media?.mediaTime.toString())
    }

    class VoiceViewHolder(itemView: View) : BaseViewBinder.AvatarViewHolder(itemView) {
        val voice: VoiceImageView = getView(R.id.btn_voice)
        val time: TextView = getView(R.id.time)
    }

}

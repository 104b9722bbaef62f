/*
 * Shows a PayServerOrderMsg as a single text row. onCreateViewHolder inflates the warning-tip
 * layout, the holder looks up its TextView once, and onBindViewHolder copies the message text into
 * it.
 */
package com.melterio.sdk.code.item.msg

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.drakeet.multitype.ItemViewBinder
import com.melterio.sdk.R
import com.melterio.sdk.code.item.holder.ItemViewHolder
import com.melterio.sdk.code.model.msg.PayServerOrderMsg

class PayServerOrderBinder : ItemViewBinder<PayServerOrderMsg, PayServerOrderBinder.WarnTipViewHolder>() {

    override fun onBindViewHolder(holder: WarnTipViewHolder, order: PayServerOrderMsg) {
        holder.vContent.text = order.text
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): WarnTipViewHolder {
        val view = inflater.inflate(R.layout.chat_warn_tip_item, parent, false)
        return WarnTipViewHolder(view)
    }

    class WarnTipViewHolder(itemView: View) : ItemViewHolder(itemView) {
        /**
         * The view is looked up once per holder, so rebinding a recycled row only sets text.
         */
        private val content: TextView = getView(R.id.tip)

        val vContent: TextView get() = content
    }
}

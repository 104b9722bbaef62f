/*
 * Binds service records to rows of chat_record_list_item. Each row shows a status label, whose
 * text and background are chosen by isWroking(), along with the service name, duration, price and
 * pay time. A tap on the row opens the record's h5Url through MelteRioSdk.goWeb, using the
 * activity given at construction.
 */
package com.melterio.sdk.code.item

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import com.melterio.sdk.R
import com.melterio.sdk.MelteRioSdk
import com.melterio.sdk.code.model.http.RecordResult
import com.melterio.sdk.ui.click
import com.melterio.sdk.ui2.TimeUtils

class RecordListBinder(val activity: Activity) :
    ItemViewBinder<RecordResult, RecordListBinder.RecordViewHolder>() {
    override fun onBindViewHolder(holder: RecordViewHolder, item: RecordResult) {

        // Both branches set the label's text and background, so a recycled holder never keeps the
        // other state.
        if (item.isWroking()) {
            holder.states.text = activity.getString(R.string.chat_status_working)
            holder.states.setBackgroundResource(R.drawable.chat_setting_item_status_1)
        } else {
            holder.states.text = activity.getString(R.string.chat_status_finish)
            holder.states.setBackgroundResource(R.drawable.chat_setting_item_status_2)
        }

        holder.title.text = item.serviceName
        // serviceHour is converted by TimeUtils.hourToDayHour and inserted into the
        // chat_server_time string resource.
        holder.serverTime.text =
            activity.getString(R.string.chat_server_time, TimeUtils.hourToDayHour(item.serviceHour))
        holder.price.text = activity.getString(R.string.chat_price, item.finalPrice)
        holder.date.text = item.payTime

        holder.itemView.click {
            MelteRioSdk.goWeb(activity, item.h5Url)
        }

    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecordViewHolder {
        return RecordViewHolder(
            inflater.inflate(R.layout.chat_record_list_item, parent, false)
        )
    }

    /**
     * Each view is found once when the holder is created, so binding only assigns values.
     */
    class RecordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val states = itemView.findViewById<TextView>(R.id.tv_states)
        val title = itemView.findViewById<TextView>(R.id.tv_title)
        val date = itemView.findViewById<TextView>(R.id.tv_date)
        val serverTime = itemView.findViewById<TextView>(R.id.tv_server_time)
        val price = itemView.findViewById<TextView>(R.id.tv_price)
    }
}

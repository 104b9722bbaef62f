/*
 * Shows a time separator row. onCreateViewHolder inflates the time layout, the holder finds its
 * TextView once, and onBindViewHolder writes the DataTime string into it unchanged, with no
 * formatting here.
 */
package com.melterio.sdk.code.item.msg

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import com.melterio.sdk.R
import com.melterio.sdk.code.model.msg.DataTime

class TimeBinder : ItemViewBinder<DataTime, TimeBinder.TimeViewHolder>() {

    override fun onBindViewHolder(holder: TimeViewHolder, item: DataTime) {
        holder.vTime.text = item.dataTime
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): TimeViewHolder {
        val view = inflater.inflate(R.layout.chat_im_time_msg_item, parent, false)
        return TimeViewHolder(view)
    }

    class TimeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * This uses plain findViewById rather than ItemViewHolder.getView, so the tip id must
         * exist in chat_im_time_msg_item.
         */
        private val time: TextView = itemView.findViewById(R.id.tip)

        val vTime: TextView get() = time
    }
}

/*
 * Binds message-list entries in a multitype list. Each row shows the entry's title, text, time and
 * icon, and a tap on the row hands the entry to the click lambda given at construction.
 */
package com.melterio.sdk.code.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import com.melterio.sdk.R
import com.melterio.sdk.code.model.http.MessageListResult
import com.melterio.sdk.ui.click
import com.melterio.sdk.ui.loadImage
import com.melterio.sdk.widget.LImageView
import java.text.SimpleDateFormat
import java.util.Date

class MessageListBinder(val click: (MessageListResult) -> Unit) :
    ItemViewBinder<MessageListResult, MessageListBinder.MessageViewHolder>() {
    override fun onBindViewHolder(holder: MessageViewHolder, item: MessageListResult) {
        holder.name.text = item.title
        holder.msg.text = item.text
        // createTime is treated as seconds and multiplied by 1000 for Date's milliseconds, so 90
        // becomes 90000. The pattern has no year and uses the default locale and time zone.
        holder.time.text = SimpleDateFormat("MM/dd HH:mm").format(Date(item.createTime * 1000))
        holder.avatar.loadImage(item.icon)

        holder.itemView.click {
            click.invoke(item)
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): MessageViewHolder {
        return MessageViewHolder(inflater.inflate(R.layout.chat_message_list_item, parent, false))
    }

    /**
     * Each row view is looked up once when the holder is created, so binding only sets values.
     */
    class MessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name = itemView.findViewById<TextView>(R.id.name)
        val msg = itemView.findViewById<TextView>(R.id.msg)
        val time = itemView.findViewById<TextView>(R.id.time)
        val avatar = itemView.findViewById<LImageView>(R.id.user_avatar)
    }
}

/*
 * Binds each reward amount to a row of the reward list. The row shows the amount with a unit
 * suffix, and the item's selected flag switches the marker image, text color and background. A tap
 * reports the row's position to the click lambda given to the constructor, so choosing the
 * selected item and rebinding are up to that caller.
 */
package com.melterio.sdk.code.item

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import com.melterio.sdk.R
import com.melterio.sdk.code.model.http.RewardResult
import com.melterio.sdk.ui.click

class RewardBinder(val click: (Int) -> Unit) :
    ItemViewBinder<RewardResult, RewardBinder.RewardViewHolder>() {

    override fun onBindViewHolder(holder: RewardViewHolder, item: RewardResult) {
        holder.content.text = "${item.coin}元"
        // Both branches set all three properties, so a recycled holder never keeps the look of an
        // item it showed before.
        if (item.isSelect) {
            holder.image.visibility = View.VISIBLE
            holder.content.setTextColor(Color.parseColor("#FDCC29"))
            holder.content.setBackgroundResource(R.drawable.chat_ask_reward_select)
        } else {
            holder.image.visibility = View.GONE
            holder.content.setTextColor(Color.parseColor("#999999"))
            holder.content.setBackgroundResource(R.drawable.chat_ask_reward_unselect)
        }
        // The listener is replaced on every bind, and layoutPosition is read at tap time, so the
        // index reported is the row's place in the current layout.
        holder.itemView.click {
            click(holder.layoutPosition)
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RewardViewHolder {
        return RewardViewHolder(inflater.inflate(R.layout.chat_reward_list_item, parent, false))
    }

    class RewardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val content: TextView = itemView.findViewById(R.id.content)
        val image: ImageView = itemView.findViewById(R.id.content_triangle_view)
    }

}

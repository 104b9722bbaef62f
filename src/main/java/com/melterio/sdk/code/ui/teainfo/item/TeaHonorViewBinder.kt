/*
 * Loads each String item into a cover image and, on tap, passes the tapped view, the adapter's
 * whole item list and the tapped position to XpopView.view.
 */
package com.melterio.sdk.code.ui.teainfo.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.drakeet.multitype.ItemViewBinder
import com.melterio.sdk.R
import com.melterio.sdk.code.item.holder.ItemViewHolder
import com.melterio.sdk.ui.click
import com.melterio.sdk.ui.loadImage
import com.melterio.sdk.util.xpopup.XpopView

/**
 * 老师的专业荣誉
 */
class TeaHonorViewBinder : ItemViewBinder<String, TeaHonorViewBinder.TeaHonorViewHolder>() {

    override fun onBindViewHolder(holder: TeaHonorViewHolder, item: String) {
        holder.cover.loadImage(item)
        holder.cover.click {
            // The position is read when tapped rather than at bind time, so it matches the item's
            // current place; the cast expects every item in this adapter to be a String.
            XpopView.view(holder.cover, adapter.items as MutableList<String>, holder.adapterPosition)
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): TeaHonorViewHolder {
        return TeaHonorViewHolder(inflater.inflate(R.layout.chat_tea_info_honor_item, parent, false))
    }

    class TeaHonorViewHolder(itemView: View) : ItemViewHolder(itemView) {
        val cover: ImageView = getView(R.id.cover)
    }
}

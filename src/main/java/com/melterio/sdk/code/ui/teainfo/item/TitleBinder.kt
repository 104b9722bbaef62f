/*
 * Shows a TitleModel as a section heading: the holder finds the text view with id title once, and
 * each bind copies the model's title into it.
 */
package com.melterio.sdk.code.ui.teainfo.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.drakeet.multitype.ItemViewBinder
import com.melterio.sdk.R
import com.melterio.sdk.code.item.holder.ItemViewHolder
import com.melterio.sdk.code.ui.teainfo.model.TitleModel

class TitleBinder : ItemViewBinder<TitleModel, TitleBinder.TitleViewHolder>() {
    override fun onBindViewHolder(holder: TitleViewHolder, item: TitleModel) {
        holder.text.text = item.title
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): TitleViewHolder {
        return TitleViewHolder(inflater.inflate(R.layout.chat_tea_info_title_item, parent, false))
    }

    class TitleViewHolder(itemView: View) : ItemViewHolder(itemView) {
        val text: TextView = getView(R.id.title)
    }
}

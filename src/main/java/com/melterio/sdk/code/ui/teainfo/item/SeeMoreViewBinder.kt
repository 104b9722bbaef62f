/*
 * Renders a TextModel as a tappable row whose text is the model's str and whose tap calls the
 * block given to the constructor, with no item data passed to it.
 */
package com.melterio.sdk.code.ui.teainfo.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.drakeet.multitype.ItemViewBinder
import com.melterio.sdk.R
import com.melterio.sdk.code.item.holder.ItemViewHolder
import com.melterio.sdk.code.ui.teainfo.model.TextModel
import com.melterio.sdk.ui.click

class SeeMoreViewBinder(val block: () -> Unit) : ItemViewBinder<TextModel, SeeMoreViewBinder.SeeMoreViewHolder>() {

    override fun onBindViewHolder(holder: SeeMoreViewHolder, item: TextModel) {
        // The click handler is attached on each bind, so a reused holder still calls this binder's
        // block.
        holder.itemView.click {
            block()
        }
        holder.text.text = item.str
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SeeMoreViewHolder {
        return SeeMoreViewHolder(inflater.inflate(R.layout.chat_tea_info_see_more_item, parent, false))
    }

    class SeeMoreViewHolder(itemView: View) : ItemViewHolder(itemView) {
        val text: TextView = getView(R.id.text)
    }
}

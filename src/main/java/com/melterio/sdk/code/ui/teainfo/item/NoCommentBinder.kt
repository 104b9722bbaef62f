/*
 * Supplies the placeholder row for a PlaceholderModel: the layout is inflated once per holder, and
 * nothing from the model is bound.
 */
package com.melterio.sdk.code.ui.teainfo.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.drakeet.multitype.ItemViewBinder
import com.melterio.sdk.R
import com.melterio.sdk.code.item.holder.ItemViewHolder
import com.melterio.sdk.code.ui.teainfo.model.PlaceholderModel

class NoCommentBinder(var block: (() -> Unit)? = null) :
    ItemViewBinder<PlaceholderModel, NoCommentBinder.NoCommentViewHolder>() {
    override fun onBindViewHolder(
        holder: NoCommentViewHolder,
        item: PlaceholderModel
    ) {
        // The block, if set, runs on every bind of this row, including rebinds after it scrolls
        // back into view, while the text view keeps whatever the layout defines.
        block?.invoke()
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): NoCommentViewHolder {
        return NoCommentViewHolder(inflater.inflate(R.layout.chat_tea_info_no_comment_item, parent, false))
    }

    class NoCommentViewHolder(itemView: View) : ItemViewHolder(itemView) {
        val text: TextView = getView(R.id.text)
    }
}

/*
 * Puts a fixed spacer row in the list for each ReservedModel; its whole look comes from the
 * inflated layout, and the holder keeps no view references.
 */
package com.melterio.sdk.code.ui.teainfo.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.drakeet.multitype.ItemViewBinder
import com.melterio.sdk.R
import com.melterio.sdk.code.item.holder.ItemViewHolder
import com.melterio.sdk.code.ui.teainfo.model.ReservedModel

class SpaceBinder : ItemViewBinder<ReservedModel, SpaceBinder.SpaceViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SpaceViewHolder {
        return SpaceViewHolder(inflater.inflate(R.layout.chat_tea_info_space_item, parent, false))
    }

    /**
     * Nothing depends on the item, so binding leaves the view untouched.
     */
    override fun onBindViewHolder(holder: SpaceViewHolder, item: ReservedModel) {

    }

    class SpaceViewHolder(itemView: View) : ItemViewHolder(itemView)
}

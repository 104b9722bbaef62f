/*
 * Shows one image URL per row in a nested list and calls XpopView.view when an image is tapped.
 * Rows are inflated once and reused, and each bind loads the URL and installs a new click handler.
 */
package com.melterio.sdk.code.ui.teainfo.item.teacherseniorty

import android.app.Activity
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

class ExperiencePicItemViewBinder(
        var mActivity: Activity
) : ItemViewBinder<String, ExperiencePicItemViewBinder.PicViewHolder>() {

    override fun onBindViewHolder(holder: PicViewHolder, url: String) {
        holder.vPic.loadImage(url)
        holder.vPic.click {
            // The adapter's full item list and adapterPosition are read when the tap happens, not
            // at bind time, so the position reflects any moves since the bind.
            XpopView.view(holder.vPic, adapter.items as MutableList<String>, holder.adapterPosition)
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): PicViewHolder {
        return PicViewHolder(
                inflater.inflate(
                        R.layout.chat_service_seniority_experience_pic_item,
                        parent,
                        false
                )
        )
    }

    inner class PicViewHolder(view: View?) : ItemViewHolder(view!!) {

        var vPic = getView(R.id.pic) as ImageView

    }
}

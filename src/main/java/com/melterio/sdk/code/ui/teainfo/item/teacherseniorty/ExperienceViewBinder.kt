/*
 * Binds a TeacherSeniorityModel.ExperienceModel to a row that holds a title, content text and a
 * nested RecyclerView of image URLs. Each bind builds a new MultiTypeAdapter over item.images and
 * draws its String rows with ExperiencePicItemViewBinder, passing along this binder's mActivity.
 * When the image list is empty, the nested list gets no adapter.
 */
package com.melterio.sdk.code.ui.teainfo.item.teacherseniorty

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import com.drakeet.multitype.MultiTypeAdapter
import com.melterio.sdk.R
import com.melterio.sdk.code.item.holder.ItemViewHolder
import com.melterio.sdk.code.ui.teainfo.model.TeacherSeniorityModel
import com.melterio.sdk.ui2.StringListUtils

class ExperienceViewBinder(
        var mActivity: Activity
) : ItemViewBinder<TeacherSeniorityModel.ExperienceModel, ExperienceViewBinder.ExperienceViewHolder>() {

    override fun onBindViewHolder(
            holder: ExperienceViewHolder,
            item: TeacherSeniorityModel.ExperienceModel
    ) {
        // Text is set before the image check, so both branches show the current item's title and
        // content.
        holder.vExperienceTitle.text = item.title
        holder.vExperienceContent.text = item.content

        // With no images this clears the nested list's adapter and returns, so a recycled holder
        // does not keep the adapter from whatever item it showed before.
        if (StringListUtils.listIsEmpty(item.images)) {
            holder.vExperiencePic.adapter = null
            return
        }

        // MultiTypeAdapter takes item.images as its items. ExperiencePicItemViewBinder reads that
        // same list back as adapter.items and passes it to its tap handler, so the tap sees only
        // this entry's images.
        val picAdapter = MultiTypeAdapter(item.images).apply {
            register(String::class.java, ExperiencePicItemViewBinder(mActivity))
        }
        holder.vExperiencePic.adapter = picAdapter
        picAdapter.notifyDataSetChanged()
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ExperienceViewHolder {
        return ExperienceViewHolder(
                inflater.inflate(
                        R.layout.chat_service_seniority_experience_item,
                        parent,
                        false
                )
        )
    }

    inner class ExperienceViewHolder(view: View?) : ItemViewHolder(view!!) {

        var vExperiencePic = getView(R.id.experience_pic) as RecyclerView
        var vExperienceTitle = getView(R.id.experience_title) as TextView
        var vExperienceContent = getView(R.id.experience_content) as TextView

    }
}

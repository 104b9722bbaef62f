package com.melterio.sdk.code.ui.teainfo.item.teacherseniorty

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.drakeet.multitype.ItemViewBinder
import com.melterio.sdk.R
import com.melterio.sdk.code.item.holder.ItemViewHolder
import com.melterio.sdk.code.ui.teainfo.model.TeacherSeniorityModel

/**
 * Binds a TeacherSeniorityModel.PredictExamplesModel to a two-line row: a formatted title and the
 * item's description. Unlike the other binders in this package, it takes no Activity.
 */
class ServiceViewBinder : ItemViewBinder<TeacherSeniorityModel.PredictExamplesModel, ServiceViewBinder.ServiceViewHolder>() {

    override fun onBindViewHolder(holder: ServiceViewHolder, item: TeacherSeniorityModel.PredictExamplesModel) {
        // getResourceString gets the chat_service_case_time resource with item.name and
        // item.serverPredictDuration as arguments, in that order. The result becomes the title.
        val string = holder.getResourceString(
                R.string.chat_service_case_time,
                item.name,
                item.serverPredictDuration
        )
        holder.vServiceTitle.text = string
        holder.vServiceContent.text = item.description
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ServiceViewHolder {
        return ServiceViewHolder(
                inflater.inflate(
                        R.layout.chat_service_seniority_service_item,
                        parent,
                        false
                )
        )
    }

    inner class ServiceViewHolder(view: View?) : ItemViewHolder(view!!) {

        /**
         * Both views are found once per holder, when it is created, and are reused on every later
         * bind.
         */
        var vServiceTitle: TextView = getView(R.id.service_title) as TextView
        var vServiceContent: TextView = getView(R.id.service_content) as TextView

    }
}

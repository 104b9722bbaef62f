/*
 * Binds a TeacherSeniorityModel.ServiceCoperationProjectModel to a row that shows a logo image and
 * a name. The MultiType adapter calls onCreateViewHolder to inflate the row and look up its two
 * views once per holder, then calls onBindViewHolder for each item to fill those views.
 */
package com.melterio.sdk.code.ui.teainfo.item.teacherseniorty

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.drakeet.multitype.ItemViewBinder
import com.melterio.sdk.R
import com.melterio.sdk.code.item.holder.ItemViewHolder
import com.melterio.sdk.code.ui.teainfo.model.TeacherSeniorityModel
import com.melterio.sdk.ui.loadImage

class CooperateCompanyViewBinder(
        var mActivity: Activity
) : ItemViewBinder<TeacherSeniorityModel.ServiceCoperationProjectModel, CooperateCompanyViewBinder.CooperateCompanyViewHolder>() {

    override fun onBindViewHolder(
            holder: CooperateCompanyViewHolder,
            item: TeacherSeniorityModel.ServiceCoperationProjectModel
    ) {
        // Holders are reused across items, so each bind sets both the logo and the name; otherwise
        // a recycled row would keep the previous item's values.
        holder.vAvatar.loadImage(item.logo)
        holder.vCompanyName.text = item.name
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CooperateCompanyViewHolder {
        return CooperateCompanyViewHolder(
                inflater.inflate(
                        R.layout.chat_service_seniority_cooperate_company_item,
                        parent,
                        false
                )
        )
    }

    inner class CooperateCompanyViewHolder(view: View?) : ItemViewHolder(view!!) {

        /**
         * The views are looked up once, in the property initializers, so binding never searches
         * the view tree.
         */
        var vAvatar = getView(R.id.avatar) as ImageView
        var vCompanyName = getView(R.id.cooperate_company) as TextView

    }
}

/*
 * Fills the header row of a teacher profile from a User: avatar, name, counts, score, tags with
 * personal sign, and the optional job title and work year. The back button finishes the hosting
 * Activity, so the row must be shown inside an Activity context. Views are looked up once in
 * TeaInfoTopViewHolder and refilled on every bind.
 */
package com.melterio.sdk.code.ui.teainfo.item

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.drakeet.multitype.ItemViewBinder
import com.melterio.sdk.R
import com.melterio.sdk.code.item.holder.ItemViewHolder
import com.melterio.sdk.code.model.http.User
import com.melterio.sdk.ui.click
import com.melterio.sdk.ui.loadImage
import com.melterio.sdk.ui2.statusbar.StatusBarUtils

class TeaInfoTopViewBinder : ItemViewBinder<User, TeaInfoTopViewBinder.TeaInfoTopViewHolder>() {
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: TeaInfoTopViewHolder, item: User) {
        // The cast means the item view's context has to be an Activity; otherwise binding throws
        // ClassCastException.
        val context = holder.itemView.context as Activity
        StatusBarUtils.setContainerPadding(context, holder.back)
        holder.back.click {
            context.finish()
        }
        holder.avatar.loadImage(item.avatar)
        holder.name.text = item.nickname
        holder.fans.text = item.fansCount.toString()
        holder.servers.text = item.answerCount.toString()
        holder.scores.text = item.score.toString()
        val goodStr = item.tags.toString()
        // strip the list brackets and separate the tags with "/"
        val resource = holder.getResourceString(R.string.chat_good_at, goodStr.substring(1, goodStr.length - 1).replace(",", "/") + "\n" + item.personalitySign).trim()
        holder.goodAt.text = resource
        // Job title and work year each hide when null or empty and show otherwise; both branches
        // set visibility because recycled holders keep their last state.
        if (item.jobTitle.isNullOrEmpty()) {
            holder.jobTitle.visibility = View.GONE
        } else {
            holder.jobTitle.visibility = View.VISIBLE
            holder.jobTitle.text = item.jobTitle
        }
        if (item.workYear.isNullOrEmpty()) {
            holder.workYear.visibility = View.GONE
        } else {
            holder.workYear.visibility = View.VISIBLE
            holder.workYear.text = item.workYear
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): TeaInfoTopViewHolder {
        return TeaInfoTopViewHolder(inflater.inflate(R.layout.chat_tea_info_top_item, parent, false))
    }

    class TeaInfoTopViewHolder(itemView: View) : ItemViewHolder(itemView) {
        val back: ImageView = getView(R.id.iv_back)

        val avatar: ImageView = getView(R.id.iv_avatar)
        val name: TextView = getView(R.id.tv_name)
        val consult: TextView = getView(R.id.tv_consult)
        val jobTitle: TextView = getView(R.id.tv_job_title)
        val workYear: TextView = getView(R.id.tv_work_year)

        val fans: TextView = getView(R.id.tv_fans)
        val servers: TextView = getView(R.id.tv_servers)
        val scores: TextView = getView(R.id.tv_score)
        val goodAt: TextView = getView(R.id.tv_good_at)
        val desc: TextView = getView(R.id.tv_desc)
    }
}

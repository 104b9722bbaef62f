/*
 * Fills a teacher card from a list result that wraps a teacher. Profile fields, score, answer
 * count and uid come from the nested teacher, while the working years come from the wrapper. The
 * card uses the same layout and click targets as the search list: the consult icon opens a chat
 * and the card opens the teacher's home page, each through the SDK with the constructor's
 * activity.
 */
package com.melterio.sdk.code.item

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.drakeet.multitype.ItemViewBinder
import com.melterio.sdk.R
import com.melterio.sdk.MelteRioSdk
import com.melterio.sdk.code.item.holder.ItemViewHolder
import com.melterio.sdk.code.model.http.TeacherListResult
import com.melterio.sdk.ui.click
import com.melterio.sdk.ui.loadImage
import com.melterio.sdk.widget.LImageView
import com.melterio.sdk.widget.LingjiRatingBar

class TeacherListBinder(val activity: Activity) :
    ItemViewBinder<TeacherListResult, TeacherListBinder.TeacherViewHolder>() {

    override fun onBindViewHolder(holder: TeacherViewHolder, item: TeacherListResult) {
        // The nested teacher is used directly, so every bound result must carry one.
        val teacher = item.teacher
        holder.avatar.loadImage(teacher.avatar)
        holder.nickname.text = teacher.nickname
        holder.sign.text = teacher.introduce
        // When the title is empty or null the label is hidden and its text cleared, so nothing
        // from a recycled card leaks through.
        if (!TextUtils.isEmpty(teacher.job_title)) {
            holder.jobTitle.visibility = View.VISIBLE
            holder.jobTitle.text = teacher.job_title
        } else {
            holder.jobTitle.visibility = View.GONE
            holder.jobTitle.text = ""
        }
        // Years are read from the outer result, not from the nested teacher.
        holder.workYear.text = holder.getResourceString(R.string.chat_ask_question_job_year, item.year)
        // Clamped to the 0 to 5 range before use. For example, a score of 7 shows five stars and
        // passes 5.0 to the score text, and -2 shows none.
        var score = teacher.score.toFloat()
        score = if (score > 5) {
            5F
        } else if (score < 0) {
            0F
        } else {
            score
        }
        holder.scoreRatingBar.setRating(score)
        holder.score.text = holder.getResourceString(R.string.chat_ask_teacher_score_desc2, score)
        holder.answerCount.text = holder.getResourceString(R.string.chat_ask_teacher_consult_count_tip, teacher.answers)
        // Listeners are reset on each bind and capture only this teacher's uid.
        holder.consult.click {
            MelteRioSdk.goChat(activity, teacher.uid)
        }
        holder.itemView.click {
            MelteRioSdk.goTeacherHome(activity, teacher.uid)
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): TeacherViewHolder {
        return TeacherViewHolder(inflater.inflate(R.layout.chat_teacher_list_item, parent, false))
    }

    class TeacherViewHolder(itemView: View) : ItemViewHolder(itemView) {
        val avatar: LImageView = getView(R.id.avatar) as LImageView
        val nickname: TextView = getView(R.id.tv_nickname) as TextView
        val sign: TextView = getView(R.id.tvSign) as TextView
        val scoreRatingBar: LingjiRatingBar = getView(R.id.rb_score) as LingjiRatingBar
        val score: TextView = getView(R.id.tv_score) as TextView
        val answerCount: TextView = getView(R.id.tv_service_count) as TextView
        val jobTitle: TextView = getView(R.id.tv_job_title) as TextView
        val workYear: TextView = getView(R.id.tv_work_year) as TextView
        val consult: ImageView = getView(R.id.iv_private_consult) as ImageView
    }

}

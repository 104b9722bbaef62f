/*
 * Renders one of a teacher's services as a selectable row: a title, an expandable description, a
 * line of order figures and a selected state. The expanded state and the selection both live on
 * the item, so they survive view recycling. The description's listener writes isShow back to the
 * item, and isSelect drives the selected flag of both the container and the select label. A tap
 * hands the whole item to the constructor's callback, which decides on selection and rebinding.
 */
package com.melterio.sdk.code.item

import android.content.Context
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import com.melterio.sdk.R
import com.melterio.sdk.code.model.http.TeacherServiceResult
import com.melterio.sdk.util.SpanBuilder
import com.melterio.sdk.ui.click
import com.melterio.sdk.widget.ExpandTextView

class TeacherServerBinder(val click: (TeacherServiceResult) -> Unit) :
    ItemViewBinder<TeacherServiceResult, TeacherServerBinder.TeacherServerViewHolder>() {

    override fun onBindViewHolder(holder: TeacherServerViewHolder, item: TeacherServiceResult) {
        holder.tvServiceTitle.text = item.name
        // Passing item.isShow restores the last expanded state when the row is rebound. The
        // listener keeps the item in step whenever the user toggles it.
        holder.etvServiceDesc.setContent(item.intro, item.isShow, object : ExpandTextView.ShowMoreListener {
            override fun showMore(isShow: Boolean) {
                item.isShow = isShow
            }

        })
        holder.tvServiceInfo.bindServiceInfo(holder.itemView.context, item)
        // Both views get the same flag, so the label and the container always agree.
        holder.tvSelect.isSelected = item.isSelect
        holder.clContainer.isSelected = item.isSelect
        // The callback receives the item itself rather than a position.
        holder.itemView.click {
            click(item)
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): TeacherServerViewHolder {
        return TeacherServerViewHolder(inflater.inflate(R.layout.chat_teacher_server_item, parent, false))
    }

    // Order count, comment count and applause rate are shown only when all three are present.
    private fun TextView.bindServiceInfo(context: Context, result: TeacherServiceResult) {
        // When a field is missing the info line is cleared before returning, so a recycled view
        // shows no numbers from another service.
        val resources = context.resources
        if (result.orderCount.isNullOrEmpty() || result.commentCount.isNullOrEmpty() || result.applauseRate.isNullOrEmpty()) {
            text = ""
            return
        }
        // Builds text such as order count "12", comment count "8" and applause rate "98": the line
        // reads 12, the order label, two spaces, 8, the comment label, two spaces, 98%, then the
        // rate label. Only the three figures carry the color span.
        text = SpanBuilder().apply {
            // The color is resolved once and shared by all three spans.
            val yellowColor = ContextCompat.getColor(context, R.color.c_ffb30b)
            append(result.orderCount, ForegroundColorSpan(yellowColor))
            append(resources.getString(R.string.chat_order_count))
            append("  ")
            append(result.commentCount, ForegroundColorSpan(yellowColor))
            append(resources.getString(R.string.chat_order_comment_count))
            append("  ")
            append("${result.applauseRate}%", ForegroundColorSpan(yellowColor))
            append(resources.getString(R.string.chat_order_applause_rate))
        }
    }

    class TeacherServerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val clContainer: ConstraintLayout = itemView.findViewById(R.id.cl_container)
        val tvServiceTitle: TextView = itemView.findViewById(R.id.tv_service_title)
        val etvServiceDesc: ExpandTextView = itemView.findViewById(R.id.etv_service_desc)
        val tvServiceInfo: TextView = itemView.findViewById(R.id.tv_service_info)
        val tvSelect: TextView = itemView.findViewById(R.id.tv_select)
    }

}

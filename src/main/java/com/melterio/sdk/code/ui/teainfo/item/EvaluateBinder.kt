/*
 * Shows one evaluation row per EvaluateResult in a MultiType list: onCreateViewHolder inflates the
 * row and EvaluateViewHolder looks up its views once, then onBindViewHolder fills them from the
 * result on every bind. The optional block runs after each bind, so the owner is told each time a
 * row has been filled.
 */
package com.melterio.sdk.code.ui.teainfo.item

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.drakeet.multitype.ItemViewBinder
import com.melterio.sdk.R
import com.melterio.sdk.code.item.holder.ItemViewHolder
import com.melterio.sdk.code.model.http.EvaluateResult
import com.melterio.sdk.ui.loadImage
import com.melterio.sdk.widget.LingjiRatingBar

class EvaluateBinder(var block: (() -> Unit)? = null) :
    ItemViewBinder<EvaluateResult, EvaluateBinder.EvaluateViewHolder>() {
    override fun onBindViewHolder(
        holder: EvaluateViewHolder,
        itemModel: EvaluateResult
    ) {
        val context = holder.itemView.context
        holder.vUserAvatar.loadImage(itemModel.avatar)
        holder.vUserNickname.text = itemModel.nickname
        holder.vScoreRatingBar.setRating(itemModel.rank)
        holder.vDate.text = itemModel.createAt
        holder.vContent.text = itemModel.content
        // The reply text is formatted before the emptiness check, so it is set even when the row
        // then hides it.
        holder.vReply.text =
            context.resources.getString(R.string.chat_teacher_replay, itemModel.replyContent)
        // Both branches set visibility because holders are reused, and a row hidden for an empty
        // reply must be shown again when it later holds a reply.
        if (TextUtils.isEmpty(itemModel.replyContent)) {
            holder.vReply.visibility = View.GONE
        } else {
            holder.vReply.visibility = View.VISIBLE
        }
        holder.getView<TextView>(R.id.rank).text = itemModel.rank.toString()
        block?.invoke()
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): EvaluateViewHolder {
        return EvaluateViewHolder(inflater.inflate(R.layout.chat_evaluate_content_item, parent, false))
    }

    class EvaluateViewHolder(view: View?) : ItemViewHolder(view!!) {
        val vUserAvatar: ImageView = getView(R.id.user_avatar)
        val vUserNickname: TextView = getView(R.id.user_nickname)
        val vScoreRatingBar: LingjiRatingBar = getView(R.id.score_rating_bar)
        val vDate: TextView = getView(R.id.date)
        val vContent: TextView = getView(R.id.content)
        val vReply: TextView = getView(R.id.reply)
    }
}

/*
 * Binds a recommended-service message. It shows the title, an expandable description whose state
 * is kept on the model, a line of three colored stats and a formatted price. Taps go to the
 * ItemClickCallback: a tap on the whole row calls jumpWeb with the detail URL, and the buy button
 * calls clickBuyService with the item.
 */
package com.melterio.sdk.code.item.msg

import android.content.Context
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.melterio.sdk.R
import com.melterio.sdk.code.item.BaseViewBinder
import com.melterio.sdk.socket.model.RecommendServerMsg
import com.melterio.sdk.ui.click
import com.melterio.sdk.ui2.SpanTextBuilder
import com.melterio.sdk.widget.ExpandTextView

open class RecommServerReceiverBinder(private val actionCallBack: BaseViewBinder.ItemClickCallback) : BaseViewBinder<RecommendServerMsg,RecommServerReceiverBinder.ServiceViewHolder>(actionCallBack) {

    private fun bindServiceInfo(context: Context, view: TextView, msg: RecommendServerMsg) {
        val resource = context.resources
        // If any of the three stats is null or empty the text is cleared, so a recycled row
        // does not show the previous item's stats.
        if (msg.orderCount.isNullOrEmpty() ||
                msg.commentCount.isNullOrEmpty() ||
                msg.feedbackRate.isNullOrEmpty()
        ) {
            view.text = ""
            return
        }
        // Builds, for example, orderCount "12", commentCount "5" and feedbackRate "98" into "12" +
        // order label + "  5" + comment label + "  98%" + rate label, with each number span in the
        // same highlight color.
        val builder = SpanTextBuilder()
        val color = ContextCompat.getColor(context, R.color.c_ffb30b)
        builder.append(msg.orderCount, ForegroundColorSpan(color))
        builder.append(resource.getString(R.string.chat_order_count))
        builder.append("  ")
        builder.append(msg.commentCount, ForegroundColorSpan(color))
        builder.append(resource.getString(R.string.chat_order_comment_count))
        builder.append("  ")
        builder.append(msg.feedbackRate + "%", ForegroundColorSpan(color))
        builder.append(resource.getString(R.string.chat_order_applause_rate))
        view.text = builder
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ServiceViewHolder {
        return ServiceViewHolder(inflaterReceiverLayout(inflater,R.layout.chat_im_recommend_server_receiver_item,parent))
    }
    override fun onBindViewHolder(holder: ServiceViewHolder, item: RecommendServerMsg) {
        super.onBindViewHolder(holder, item)
        holder.tvServiceTitle.text = item.name
        // The lambda stores the value it receives in item.isShow, so the model, not the recycled
        // view, carries the expanded state when the row is bound again.
        holder.etvServiceDesc.setContent(item.intro, item.isShow){
            item.isShow = it
        }
        // Called on every bind, so its empty-text branch also clears stats left over from a
        // previous item.
        bindServiceInfo(holder.itemView.context, holder.tvServiceInfo, item)
        // Formats the price into the string resource through the vararg getResourceString.
        holder.price.text = holder.getResourceString(R.string.chat_reward_yuan,item.price)
        // Each bind sets handlers that capture the item bound now, so a tap acts on the current
        // item rather than an earlier one.
        holder.itemView.click {
            actionCallBack.jumpWeb( item.detailUrl)
        }
        holder.buy.click {
            actionCallBack.clickBuyService(item)
        }
    }

    class ServiceViewHolder(itemView: View) : BaseViewBinder.AvatarViewHolder(itemView) {
        /**
         * These four views are found directly with findViewById, while buy and price go through
         * the holder's view cache.
         */
        val clContainer:ConstraintLayout = itemView.findViewById(R.id.cl_container)
        val tvServiceTitle:TextView= itemView.findViewById(R.id.tv_service_title)
        val etvServiceDesc:ExpandTextView= itemView.findViewById(R.id.etv_service_desc)
        val tvServiceInfo:TextView= itemView.findViewById(R.id.tv_service_info)
        val buy:TextView= getView(R.id.buy)
        val price:TextView= getView(R.id.price)
    }
}

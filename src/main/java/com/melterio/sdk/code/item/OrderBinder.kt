/*
 * Binds order entries to rows of chat_order_list_item. It fills in the name, service, pay time,
 * avatar and price, and switches the row between an in-service state and a finished state. Taps
 * route through MelteRioSdk: the row and the right button open a chat with the user, the avatar
 * opens the teacher home, and the left button opens the order's web page. The delete icon asks for
 * confirmation before passing the row position and room id to clickDel.
 */
package com.melterio.sdk.code.item

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.drakeet.multitype.ItemViewBinder
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.melterio.sdk.R
import com.melterio.sdk.MelteRioSdk
import com.melterio.sdk.code.item.holder.ItemViewHolder
import com.melterio.sdk.code.model.http.OrderResult
import com.melterio.sdk.ui.click
import com.melterio.sdk.ui.loadImage
import com.melterio.sdk.ui2.TimeUtils

/**
 * 订单
 */
class OrderBinder(
    val activity: Activity,
    private val clickDel: (Int, String) -> Unit
) : ItemViewBinder<OrderResult, ItemViewHolder>() {

    override fun onBindViewHolder(holder: ItemViewHolder, item: OrderResult) {
        holder.setText(R.id.tv_name, item.user.nickname)
        holder.setText(R.id.tv_des, item.serviceName)
        holder.setText(R.id.tv_date, item.payTime)
        holder.getView<ImageView>(R.id.user_avatar).loadImage(item.user.avatar)
        holder.setText(R.id.tv_price, "￥${item.finalPrice}")

        // While waitAnswer() is true, the right button and delete icon are hidden and
        // tv_server_time shows serviceOver formatted by TimeUtils.secondToHourMinStr. Otherwise
        // both views are shown again and the time is cleared. Both branches set every view, since
        // a recycled holder keeps the previous row's state.
        if (item.waitAnswer()) {
            holder.setText(R.id.tv_states, holder.getResourceString(R.string.chat_order_server_ing))
            holder.setVisible(R.id.tv_right, false)
            holder.setVisible(R.id.iv_del, false)
            holder.setText(
                R.id.tv_server_time, holder.getResourceString(
                    R.string.chat_order_finish_time, TimeUtils.secondToHourMinStr(item.serviceOver)
                )
            )
        } else {
            holder.setText(R.id.tv_states, holder.getResourceString(R.string.chat_order_finish))
            holder.setVisible(R.id.tv_right, true)
            holder.setVisible(R.id.iv_del, true)
            holder.setText(R.id.tv_server_time, "")
        }

        holder.getView<View>(R.id.tv_left).click {
            MelteRioSdk.goWeb(activity, item.h5Url)
        }
        holder.itemView.click {
            // Row, right-button and avatar taps do nothing when uid is null.
            item.user.uid?.let {
                MelteRioSdk.goChat(activity, it)
            }
        }

        holder.getView<View>(R.id.user_avatar).click {
            item.user.uid?.let {
                MelteRioSdk.goTeacherHome(activity, it)
            }
        }

        holder.getView<View>(R.id.tv_right).click {
            item.user.uid?.let {
                MelteRioSdk.goChat(activity, it)
            }
        }

        holder.getView<View>(R.id.iv_del).click {
            XPopup.Builder(activity)
                .asConfirm(
                    holder.getResourceString(R.string.chat_tip),
                    holder.getResourceString(R.string.chat_order_del_tip),
                    object : OnConfirmListener {
                        override fun onConfirm() {
                            // layoutPosition is read when the user confirms rather than at bind
                            // time, so it reflects the holder's position at that moment.
                            clickDel.invoke(
                                holder.layoutPosition, item.roomId
                            )
                        }
                    }).show()
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ItemViewHolder {
        return ItemViewHolder(
            inflater.inflate(R.layout.chat_order_list_item, parent, false)
        )
    }
}

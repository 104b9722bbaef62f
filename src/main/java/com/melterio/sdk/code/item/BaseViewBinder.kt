/*
 * Serves as the base for multitype item binders of chat messages. It wraps a message-specific
 * content layout inside a shared receiver or sender frame and binds the sender's avatar. The two
 * inflater helpers build a row by inflating the frame and filling it with the given layout.
 * onBindViewHolder then loads the sender's avatar and forwards avatar taps to the optional
 * ItemClickCallback.
 */
package com.melterio.sdk.code.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import com.drakeet.multitype.ItemViewBinder
import com.melterio.sdk.R
import com.melterio.sdk.code.item.holder.ItemViewHolder
import com.melterio.sdk.code.model.msg.IMBaseModel
import com.melterio.sdk.code.model.msg.VoiceMsgModel
import com.melterio.sdk.socket.model.RecommendServerMsg
import com.melterio.sdk.ui.click
import com.melterio.sdk.ui.loadImage

abstract class BaseViewBinder<T : IMBaseModel, VH : BaseViewBinder.AvatarViewHolder>(
    val callBack: ItemClickCallback? = null
) : ItemViewBinder<T, VH>() {

    fun inflaterReceiverLayout(
        inflater: LayoutInflater,
        layoutId: Int,
        parent: ViewGroup
    ): View {
        val root = inflater.inflate(R.layout.chat_base_im_receiver_item, parent, false)
        // The frame must contain a ViewStub with id content_layout. Setting layoutResource before
        // inflate() decides which layout replaces the stub, so each call yields a fresh root
        // holding layoutId.
        val stub = root.findViewById(R.id.content_layout) as ViewStub
        stub.layoutResource = layoutId
        stub.inflate()
        return root
    }

    fun inflaterSenderLayout(
        inflater: LayoutInflater,
        layoutId: Int,
        parent: ViewGroup
    ): View {
        val root = inflater.inflate(R.layout.chat_base_im_sender_item, parent, false)
        val stub = root.findViewById(R.id.content_layout) as ViewStub
        stub.layoutResource = layoutId
        stub.inflate()
        return root
    }

    open class AvatarViewHolder(itemView: View) : ItemViewHolder(itemView) {
        /**
         * Both lookups are cast to nullable types, so a null result from getView passes the cast.
         */
        val avatar = getView(R.id.user_avatar) as ImageView?
        val avatarWear = getView(R.id.user_avatar_wear) as ImageView?
    }

    override fun onBindViewHolder(holder: VH, item: T) {
        val fromUser = item.fromUser

        // With no sender, the avatar is neither loaded nor made clickable. Taps reach the callback
        // only when the sender is a teacher, and id is asserted non-null there.
        if (fromUser != null) {
            holder.avatar.loadImage(fromUser.avatar)
            holder.avatar?.click {
                if (fromUser.isTeacher) {
                    callBack?.clickAvatar(fromUser.id!!)
                }
            }
        }
    }

    /**
     * Lists the actions a binder can forward from item taps; this class itself only invokes
     * clickAvatar.
     */
    interface ItemClickCallback {
        fun clickAvatar(uid: String)
        fun clickVoice(voice: VoiceMsgModel)
        fun jumpWeb(url: String?)
        fun clickBuyService(service: RecommendServerMsg)
    }
}

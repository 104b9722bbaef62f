/*
 * Binds received image messages: it inflates the receiver layout, loads the message's thumbnail
 * into the cover, and on a tap opens a viewer over the imageList given to the constructor.
 */
package com.melterio.sdk.code.item.msg

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.melterio.sdk.R
import com.melterio.sdk.code.item.BaseViewBinder
import com.melterio.sdk.code.model.msg.ImageMsgModel
import com.melterio.sdk.ui.click
import com.melterio.sdk.ui.loadImage
import com.melterio.sdk.util.xpopup.XpopView

open class ImageReceiverViewBinder(actionCallBack: BaseViewBinder.ItemClickCallback, val imageList: ArrayList<String>) : BaseViewBinder<ImageMsgModel,ImageReceiverViewBinder.ImageViewHolder>(actionCallBack) {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ImageViewHolder {
        return ImageViewHolder(inflaterReceiverLayout(inflater, R.layout.chat_im_image_receiver_item,parent))
    }
    override fun onBindViewHolder(holder: ImageViewHolder, item: ImageMsgModel) {
        super.onBindViewHolder(holder, item)
        // img must be non-null; otherwise !! throws NullPointerException during binding.
        loadImage(holder.cover,item.img!!.thumbUrl)
        holder.cover.click {
            // The start index is this thumbnail's position in imageList. indexOf gives -1 when the
            // URL is not in the list.
            XpopView.view(holder.cover, imageList, imageList.indexOf(item.img!!.thumbUrl))
        }
    }

    class ImageViewHolder(itemView: View) : BaseViewBinder.AvatarViewHolder(itemView)  {
        /**
         * Looked up once per holder through the cached getView.
         */
        val cover = getView<ImageView>(R.id.cover)!!
    }
}

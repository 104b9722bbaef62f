/*
 * Shows image messages on the sender side. ImageReceiverViewBinder gets the callback and image
 * list and does all the binding; only the inflated layout differs.
 */
package com.melterio.sdk.code.item.msg

import android.view.LayoutInflater
import android.view.ViewGroup
import com.melterio.sdk.R
import com.melterio.sdk.code.item.BaseViewBinder

class ImageSenderBinder(actionCallBack: BaseViewBinder.ItemClickCallback, imageList: ArrayList<String>) :
        ImageReceiverViewBinder(actionCallBack, imageList) {

    override
    fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ImageReceiverViewBinder.ImageViewHolder {
        return ImageReceiverViewBinder.ImageViewHolder(inflaterSenderLayout(inflater, R.layout.chat_im_image_sender_item, parent))
    }
}

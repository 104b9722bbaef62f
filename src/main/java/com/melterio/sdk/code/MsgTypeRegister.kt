/*
 * Wires each chat message model class to its MultiType item view binder on a given adapter. Models
 * with both a sender and a receiver layout are registered one-to-many, and a linker picks the
 * binder for each item from its isMe flag. The other models map straight to one binder. The shared
 * click callback and image list are handed to the binders when they are built, so every binder
 * that takes them reports through the same callback and reads the same list.
 */
package com.melterio.sdk.code

import com.drakeet.multitype.MultiTypeAdapter
import com.melterio.sdk.code.item.BaseViewBinder
import com.melterio.sdk.code.item.msg.ImageReceiverViewBinder
import com.melterio.sdk.code.item.msg.ImageSenderBinder
import com.melterio.sdk.code.item.msg.PayServerOrderBinder
import com.melterio.sdk.code.item.msg.RecommServerReceiverBinder
import com.melterio.sdk.code.item.msg.RecommServerSenderBinder
import com.melterio.sdk.code.item.msg.RewardSenderBinder
import com.melterio.sdk.code.item.msg.TextReceiverBinder
import com.melterio.sdk.code.item.msg.TextSenderBinder
import com.melterio.sdk.code.item.msg.TimeBinder
import com.melterio.sdk.code.item.msg.TipBinder
import com.melterio.sdk.code.item.msg.VoiceReceiverViewBinder
import com.melterio.sdk.code.item.msg.VoiceSenderBinder
import com.melterio.sdk.code.model.msg.DataTime
import com.melterio.sdk.code.model.msg.ImageMsgModel
import com.melterio.sdk.code.model.msg.PayServerOrderMsg
import com.melterio.sdk.code.model.msg.RewardMsgModel
import com.melterio.sdk.code.model.msg.TextMsgMsgModel
import com.melterio.sdk.code.model.msg.TipMsgModel
import com.melterio.sdk.code.model.msg.VoiceMsgModel
import com.melterio.sdk.socket.model.RecommendServerMsg

/**
 * The adapter is changed in place. imageList is passed by reference, so both image binders share
 * the list the caller holds.
 */
class MsgTypeRegister(
    private val mAdapter: MultiTypeAdapter,
    private val mActionCallBack: BaseViewBinder.ItemClickCallback,
    private val imageList: ArrayList<String>,
) {


    /**
     * Must run before the adapter shows items of these classes, because MultiType needs a
     * registered binder for each item class it displays.
     */
    fun register() {
        // Only isMe equal to 1 picks the sender layout. Any other value, for example 0 or 2, falls
        // to the receiver layout.
        mAdapter.register(TextMsgMsgModel::class.java)
            .to(TextSenderBinder(mActionCallBack), TextReceiverBinder(mActionCallBack))
            .withKotlinClassLinker { _, model ->
                if (model.isMe == 1) TextSenderBinder::class else TextReceiverBinder::class
            }
        mAdapter.register(VoiceMsgModel::class.java)
            .to(VoiceSenderBinder(mActionCallBack), VoiceReceiverViewBinder(mActionCallBack))
            .withKotlinClassLinker { _, model ->
                if (model.isMe == 1) VoiceSenderBinder::class else VoiceReceiverViewBinder::class
            }

        // Both image binders get the same imageList, so sent and received pictures share one list.
        mAdapter.register(ImageMsgModel::class.java)
            .to(ImageSenderBinder(mActionCallBack, imageList), ImageReceiverViewBinder(mActionCallBack, imageList))
            .withKotlinClassLinker { _, model ->
                if (model.isMe == 1) ImageSenderBinder::class else ImageReceiverViewBinder::class
            }

        // Time, tip and paid-order items have one layout whoever sent them, so they use the plain
        // one-to-one register.
        mAdapter.register(DataTime::class.java, TimeBinder())

        mAdapter.register(TipMsgModel::class.java, TipBinder())

        mAdapter.register(PayServerOrderMsg::class.java, PayServerOrderBinder())

        // Recommendation messages follow the same isMe rule as text, voice and image.
        mAdapter.register(RecommendServerMsg::class.java)
            .to(RecommServerSenderBinder(mActionCallBack), RecommServerReceiverBinder(mActionCallBack))
            .withKotlinClassLinker { _, model ->
                if (model.isMe == 1) RecommServerSenderBinder::class else RecommServerReceiverBinder::class
            }

        // Reward messages use the one-to-many form with a single binder and a linker that ignores
        // the model, so every reward shows with the sender layout.
        mAdapter.register(RewardMsgModel::class.java).to(RewardSenderBinder()).withKotlinClassLinker { _, _ ->
            RewardSenderBinder::class
        }
    }
}

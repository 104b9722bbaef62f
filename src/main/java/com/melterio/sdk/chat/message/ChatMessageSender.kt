/*
 * Builds chat-room requests, turns each into a string with GsonUtils.toJson and hands it to
 * chatPage.sendMsg. Nothing is returned, so callers learn nothing here about whether a send
 * succeeded. Every request except the room bind is a WssRequestModel. It carries a command code,
 * the roomId and fromUid fixed at construction, and a payload specific to that command.
 */
package com.melterio.sdk.chat.message

import com.melterio.sdk.SdkConfig
import com.melterio.sdk.base.impl.BasePage
import com.melterio.sdk.code.model.msg.BindRoomModel
import com.melterio.sdk.code.model.msg.DataModel
import com.melterio.sdk.code.model.msg.ImageMsgContent
import com.melterio.sdk.code.model.msg.TextMsgContent
import com.melterio.sdk.code.model.wss.WssRequestModel
import com.melterio.sdk.socket.model.BindPayOrderModel
import com.melterio.sdk.socket.model.MsgListRequestModel
import com.melterio.sdk.socket.type.WssCommandType
import com.melterio.sdk.ui2.GsonUtils

/**
 * 消息发送辅助类。
 * 负责根据当前聊天场景封装各种 WebSocket 消息并交由 [BasePage] 发送。
 */
class ChatMessageSender(
    private val chatPage: BasePage,
    private val roomId: String,
    private val fromUid: String
) {

    /**
     * This is the one serialization point for every outgoing message, so each sender produces the
     * same string form of its model.
     */
    private fun getSendMsgStr(any: Any): String {
        return GsonUtils.toJson(any)
    }

    /**
     * 绑定当前页面。
     */
    fun sendBindRoomMsg() {
        // Unlike the other requests, this one carries neither roomId nor fromUid. Its only data is
        // the platform, read from SdkConfig.get() each time the method is called.
        chatPage.sendMsg(getSendMsgStr(BindRoomModel(DataModel(SdkConfig.get().platform))))
    }

    /**
     * 告知后台用户要支付这个订单。
     */
    fun sendBindPayOrderMsg(orderId: String, payType: Int) {
        chatPage.sendMsg(
            getSendMsgStr(
                WssRequestModel(
                    WssCommandType.ORDER.code,
                    roomId,
                    fromUid,
                    BindPayOrderModel(orderId, payType)
                )
            )
        )
    }

    /**
     * 分页的方式拉取消息数据
     */
    fun sendObtainMsgListMsg(page: Int) {
        chatPage.sendMsg(
            getSendMsgStr(
                WssRequestModel(
                    WssCommandType.MSG_LIST.code,
                    roomId,
                    fromUid,
                    MsgListRequestModel(page)
                )
            )
        )
    }

    /**
     * 发送文字消息。
     */
    fun sendTextMsg(text: String) {
        // Text and image messages share the SEND_MSG code and differ only in their payload type:
        // TextMsgContent here, ImageMsgContent below.
        chatPage.sendMsg(
            getSendMsgStr(
                WssRequestModel(
                    WssCommandType.SEND_MSG.code,
                    roomId,
                    fromUid,
                    TextMsgContent(text)
                )
            )
        )
    }

    /**
     * 发送图片消息。
     */
    fun sendImageMsg(url: String, thumbUrl: String, imageTag: String, width: Int, height: Int) {
        // The width and height arguments are stored as thumbWidth and thumbHeight, so they
        // describe the thumbnail. The url argument becomes imgUrl.
        chatPage.sendMsg(
            getSendMsgStr(
                WssRequestModel(
                    WssCommandType.SEND_MSG.code,
                    roomId,
                    fromUid,
                    ImageMsgContent(
                        imgUrl = url,
                        thumbUrl = thumbUrl,
                        imageTag = imageTag,
                        thumbWidth = width,
                        thumbHeight = height
                    )
                )
            )
        )
    }
}

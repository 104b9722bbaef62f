/*
 * Declares a handler that supplies a message sender and an optional page, and accepts whole chat
 * messages or other message content.
 */
package com.melterio.sdk.code.impl.callback

import com.melterio.sdk.base.impl.BasePage
import com.melterio.sdk.chat.message.ChatMessageSender
import com.melterio.sdk.code.model.msg.BaseMsgContent
import com.melterio.sdk.code.model.msg.IMBaseModel

interface ChatMsgHandler {
    fun msgSender(): ChatMessageSender
    fun basePage(): BasePage?
    fun handleMsg(msg: IMBaseModel)
    fun handleOther(msg: BaseMsgContent)
}

/*
 * Wraps a text string as message content tagged with the text type.
 */
package com.melterio.sdk.code.model.msg

import com.melterio.sdk.socket.type.MsgType
import java.io.Serializable

class TextMsgContent(val text: String) : BaseMsgContent(), Serializable {

    init {
        msgType = MsgType.TEXT.code
    }
}

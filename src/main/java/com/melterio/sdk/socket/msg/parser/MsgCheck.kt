/*
 * Pairs one expected socket command or chat message kind with a Gson target type, and passes raw
 * JSON to the attached RealMsgParser; parse does nothing until one is attached.
 */
package com.melterio.sdk.socket.msg.parser

import com.melterio.sdk.socket.type.MsgType
import com.melterio.sdk.socket.type.WssCommandType
import java.lang.reflect.Type

class MsgCheck<T>(
    val typeEnum: WssCommandType? = null,
    val msgType: MsgType? = null,
    val type: Type
) {
    private var realMsgParser: RealMsgParser? = null

    fun attachRealMsgParser(realMsgParser: RealMsgParser) {
        this@MsgCheck.realMsgParser = realMsgParser
    }

    fun parse(json: String) {
        realMsgParser?.parse<T>(json, this)
    }
}

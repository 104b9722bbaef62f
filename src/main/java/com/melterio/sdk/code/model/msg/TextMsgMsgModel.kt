/*
 * Holds a text message whose text arrives as raw JSON; getContent returns the string under its
 * "content" key, or "" otherwise.
 */
package com.melterio.sdk.code.model.msg

import com.google.gson.JsonElement
import com.melterio.sdk.socket.type.MsgType
import com.melterio.sdk.ui.isNull
import java.io.Serializable

class TextMsgMsgModel : SenderMsgModel(), Serializable {

    var text: JsonElement? = null

    init {
        msgType = MsgType.TEXT.code
    }

    fun getContent(): String {
        if (isNull(text)) {
            return ""
        }
        var content = ""
        if (text!!.isJsonObject) {
            try {
                val jsonObject = text!!.asJsonObject
                // A missing key returns ""; a JsonNull or object value makes asString throw, and
                // the catch returns "".
                val prObj = jsonObject["content"] ?: return ""
                content = prObj.asString
            } catch (e: Exception) {
                return ""
            }
        }
        return content
    }
}

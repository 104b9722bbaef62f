/*
 * Open base for message payloads, holding the numeric msg_type, an is_me marker and a red_dot
 * flag. Subclasses such as ImageMsgContent set msgType in their init blocks.
 */
package com.melterio.sdk.code.model.msg

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

open class BaseMsgContent : Serializable {
    @SerializedName("msg_type")
    @Expose
    var msgType: Int = 0
    /**
     * isMe is an Int rather than a Boolean and defaults to 0.
     */
    @SerializedName("is_me")
    @Expose
    var isMe = 0

    @SerializedName("red_dot")
    @Expose
    var redDot: Boolean = false

    override fun toString(): String {
        return "BaseMsgContent(msgType=$msgType, isMe=$isMe, redDot=$redDot)"
    }

    companion object {
        private const val serialVersionUID: Long = -62143916378903088L
    }
}

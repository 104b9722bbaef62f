/*
 * Common base for chat messages. It adds an id, read from "id" or "service_id", a server date
 * string and a creation timestamp to IMBaseModel, and reads the inherited isMe flag. The text, tip
 * and voice models extend it.
 */
package com.melterio.sdk.code.model.msg

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

open class SenderMsgModel : IMBaseModel(), Serializable {
    @Expose
    @SerializedName(value = "id", alternate = ["service_id"])
    var id: String? = null

    @Expose
    @SerializedName(value = "date_time")
    var dateTime: String? = null

    /**
     * 本地处理，双方发消息时间间隔过长显示时间
     */
    @Expose
    @SerializedName(value = "create_time")
    var createTime: Long = 0//本机、发给后台会被转成后台时间戳

    /**
     * 自发送的消息为空
     * 本地处理，消息列表类型
     * 该消息为时间消息体（不提交接口）
     */
    var isMsgListType = false

    fun getIsMe(): Int {
        return isMe
    }

    /**
     * True only when isMe equals exactly 1.
     */
    fun isSelfMsg(): Boolean {
        return getIsMe() == 1
    }

    fun setIsMe(i: Int) {
        isMe = i
    }

    companion object {
        /**
         * serialVersionUID
         */
        private const val serialVersionUID = 8649461687421299113L
    }
}

/*
 * Generic envelope for socket messages. Type, room, sender and the typed payload carry @Expose, so
 * a Gson instance built to serialize only exposed fields writes those four and leaves out
 * imageTag.
 */
package com.melterio.sdk.code.model.wss

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 传输消息的实体
 */
class WssRequestModel<T>(
    /**
     * 消息类型
     */
    @Expose @SerializedName("type") var type: String,

    /**
     * 房间号
     */
    @Expose @SerializedName("room_id") var roomId: String,

    /**
     * 发信人
     */
    @Expose @SerializedName("from_uid") var fromUid: String,

    /**
     * 发送的消息内容
     */
    @Expose @SerializedName("data") var data: T
) : Serializable {

    @SerializedName("image_tag")
    var imageTag: String? = null

    /**
     * Leaves out imageTag and renders data through its own toString.
     */
    override fun toString(): String {
        return "WssRequest{" +
                "type='" + type + '\'' +
                ", roomId='" + roomId + '\'' +
                ", fromUid='" + fromUid + '\'' +
                ", data=" + data +
                '}'
    }

    companion object {
        private const val serialVersionUID = -4643750268901018903L
    }
}

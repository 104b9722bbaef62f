/*
 * Image message payload with full and thumbnail URLs, a tag and thumbnail size. Constructing it
 * stamps msgType with MsgType.IMAGE.code, so senders need not set the type.
 */
package com.melterio.sdk.code.model.msg

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.melterio.sdk.socket.type.MsgType

class ImageMsgContent(
        @Expose
        @SerializedName("img_url")
        var imgUrl: String,
        @Expose
        @SerializedName("thumb_url")
        var thumbUrl: String,
        @SerializedName("image_tag")
        var imageTag: String,
        @SerializedName("thumb_width")
        var thumbWidth: Int,
        @SerializedName("thumb_height")
        var thumbHeight: Int) : BaseMsgContent() {
    /**
     * This block runs after the base initializer and replaces its default msgType of 0. Gson may
     * skip it when there is no no-arg constructor, and then msgType comes from the JSON.
     */
    init {
        msgType = MsgType.IMAGE.code
    }

    /**
     * Only imgUrl is printed.
     */
    override fun toString(): String {
        return "ImageMsgContent{" +
                "imgUrl='" + imgUrl + '\''.toString() +
                '}'.toString()
    }

    companion object {
        private const val serialVersionUID = 3305093902327915583L
    }
}

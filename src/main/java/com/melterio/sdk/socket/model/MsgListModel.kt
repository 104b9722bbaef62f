/*
 * Holds a page of chat history: a prevId cursor and a list of items, each a SenderMsgModel with
 * one nullable field per message kind plus display and upload flags.
 */
package com.melterio.sdk.socket.model

import com.google.gson.annotations.SerializedName
import com.google.gson.JsonElement
import com.melterio.sdk.code.model.msg.ImageMsgContent
import com.melterio.sdk.code.model.msg.PayServerOrderMsg
import com.melterio.sdk.code.model.msg.RewardMsgModel
import com.melterio.sdk.code.model.msg.SenderMsgModel
import com.melterio.sdk.code.model.msg.TipMsgModel
import com.melterio.sdk.code.model.msg.VoiceMsgModel
import java.io.Serializable

class MsgListModel : Serializable {
    @SerializedName("prev_id")
    var prevId: Int = 0 //拉取消息用的
    var list: List<MsgItem>? = null

    class MsgItem : SenderMsgModel(), Serializable {
        init {
            // Flags every item built through this constructor as coming from a message list,
            // setting a property inherited from SenderMsgModel.
            isMsgListType = true
        }
        @SerializedName("media")
        var media: VoiceMsgModel? = null       //语音消息
        @SerializedName("service")
        var service: RecommendServerMsg? = null       //推荐信息
        @SerializedName("reward")
        var reward: RewardMsgModel? = null       //打赏类型的 item
        /**
         * Gson fills this from either tip or bubble_tips; if both keys appear, the one read last
         * wins.
         */
        @SerializedName(value = "tip", alternate = ["bubble_tips"])
        var tip: TipMsgModel? = null       //驱动提示语

        //图片消息
        @SerializedName("img")
        var img: ImageMsgContent? = null
        var imageTag: String? = null //聊天图片消息使用
        @SerializedName("img_url")
        var imgUrl: String? = null
        //语音消息
        @SerializedName("media_time")
        var mediaTime: Int = 0 //录音时长
        @SerializedName("media_src")
        var mediaSrc: String? = null

        private var isPlayingVoice: Boolean = false //正在播放语音
        private var isLoading = false
        var isUpload = false

        var isShow = false //是否显示 时间小标题

        /**
         * Kept as a raw JsonElement so the text content can be a string or any other JSON shape.
         */
        var text: JsonElement? = null // 文本消息
        var localImageUrl: String? = null

        var order: PayServerOrderMsg? = null

        companion object {
            private const val serialVersionUID = -870572869313821704L
        }
    }

    companion object {
        private const val serialVersionUID = -8529965777086106772L
    }
}

/*
 * Models a voice chat message on SenderMsgModel. The clip source and media_time are read from
 * top-level keys and can also arrive nested under "media" as a VoiceMsg. toString shows all three.
 */
package com.melterio.sdk.code.model.msg

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class VoiceMsgModel : SenderMsgModel(), Serializable {
    @SerializedName(value = "media_src")
    var mediaSrc: String? = null

    @SerializedName(value = "media_time")
    var mediaTime = 0 //:b70112,c:\fakepath\mp3.mp3
    @SerializedName(value = "media")
    var media: VoiceMsg? = null
    var isPlayIng //本地使用参数：是否正在播放
            = false

    override fun toString(): String {
        return "VoiceMsgModel(mediaSrc=$mediaSrc, mediaTime=$mediaTime, media=$media)"
    }

    companion object {
        /**
         * serialVersionUID
         */
        private const val serialVersionUID = -7140168460725060482L
    }
}

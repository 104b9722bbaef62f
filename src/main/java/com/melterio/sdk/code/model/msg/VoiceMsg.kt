/*
 * Carries a voice clip's source string and its media_time value. toString prints both for logs,
 * e.g. VoiceMsg{mediaSrc='a.mp3', mediaTime=12}.
 */
package com.melterio.sdk.code.model.msg

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class VoiceMsg : Serializable {
    @SerializedName(value = "media_src")
    var mediaSrc: String? = null

    @SerializedName(value = "media_time")
    var mediaTime = 0 //:b70112,c:\fakepath\mp3.mp3

    override fun toString(): String {
        return "VoiceMsg{" +
                "mediaSrc='" + mediaSrc + '\''.toString() +
                ", mediaTime=" + mediaTime +
                '}'.toString()
    }

    companion object {
        /**
         * serialVersionUID
         */
        private const val serialVersionUID = -7140168460725060482L
    }
}

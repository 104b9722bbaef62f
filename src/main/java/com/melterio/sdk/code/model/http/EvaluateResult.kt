package com.melterio.sdk.code.model.http

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One user evaluation of a teacher, with the teacher's optional reply.
 */
class EvaluateResult : Serializable {
    var avatar: String? = null
    var nickname: String? = null
    var rank: Float = 0f
    var content: String? = null
    @SerializedName("create_at")
    var createAt: String? = null
    @SerializedName("reply_content")
    var replyContent: String? = null
}

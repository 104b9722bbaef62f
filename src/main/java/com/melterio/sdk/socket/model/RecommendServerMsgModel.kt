/*
 * Sender message wrapping one RecommendServerMsg under the service key.
 */
package com.melterio.sdk.socket.model

import com.google.gson.annotations.SerializedName
import com.melterio.sdk.code.model.msg.SenderMsgModel

class RecommendServerMsgModel : SenderMsgModel() {

    @SerializedName("service")
    var service: RecommendServerMsg? = null

    /**
     * The label reads RecommendServerMsgResponse, not the class name; service prints through its
     * own toString.
     */
    override fun toString(): String {
        return "RecommendServerMsgResponse{" +
                "service=" + service +
                '}'
    }

    companion object {
        private const val serialVersionUID = 6271215873002128876L
    }

}

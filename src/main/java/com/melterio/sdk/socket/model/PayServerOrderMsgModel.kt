/*
 * Sender message carrying a PayServerOrderMsg, read by Gson from the order key; null when that key
 * is absent.
 */
package com.melterio.sdk.socket.model

import com.google.gson.annotations.SerializedName
import com.melterio.sdk.code.model.msg.PayServerOrderMsg
import com.melterio.sdk.code.model.msg.SenderMsgModel

class PayServerOrderMsgModel : SenderMsgModel() {

    @SerializedName("order")
    var order: PayServerOrderMsg? = null
    companion object {
        private const val serialVersionUID = -6501981446842381813L
    }

}

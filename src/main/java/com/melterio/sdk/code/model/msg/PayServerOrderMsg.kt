/*
 * Payment message built on SenderMsgModel. It names the payer nickname, the service, the room and
 * the sender, with a text, a pay time and a report flag.
 */
package com.melterio.sdk.code.model.msg

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PayServerOrderMsg : SenderMsgModel(), Serializable {//付款消息
    @SerializedName("nickname")
    var nickname: String? = null
    @SerializedName("service_name")
    var serviceName: String? = null
    @SerializedName("room_id")
    var roomId: String? = null
    @SerializedName("from_uid")
    var fromUid: String? = null
    /**
     * text has no SerializedName, so Gson reads the key text.
     */
    var text: String? = null
    @SerializedName("pay_time")
    var payTime: String? = null
    /**
     * isReport defaults to false when the key is missing.
     */
    @SerializedName("is_report")
    var isReport: Boolean = false

    companion object {
        private const val serialVersionUID = -333179390155872130L
    }
}

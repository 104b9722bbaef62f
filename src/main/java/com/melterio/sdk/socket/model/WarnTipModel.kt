/*
 * Sender message carrying a TipMsgModel read from the tip key, marked with Expose for both
 * serialization and deserialization.
 */
package com.melterio.sdk.socket.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.melterio.sdk.code.model.msg.SenderMsgModel
import com.melterio.sdk.code.model.msg.TipMsgModel

class WarnTipModel : SenderMsgModel() {

    @SerializedName("tip")
    @Expose
    var tip: TipMsgModel? = null

    companion object {
        private const val serialVersionUID = -6629750954575335248L
    }

}

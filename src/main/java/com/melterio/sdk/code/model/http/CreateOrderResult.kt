/*
 * Gson copies the response key out_trade_no into outTradeNo, which stays null when the key is
 * absent.
 */
package com.melterio.sdk.code.model.http

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CreateOrderResult : Serializable {
    @SerializedName("out_trade_no")
    val outTradeNo: String? = null
}

/*
 * Holds final_price as text exactly as sent, or null if it is omitted.
 */
package com.melterio.sdk.code.model.http

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ServerPriceResult : Serializable {
    @SerializedName("final_price")
    var finalPrice: String? = null
}

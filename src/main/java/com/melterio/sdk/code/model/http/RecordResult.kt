package com.melterio.sdk.code.model.http

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One service record of a chat (the order list filtered by the teacher).
 */
class RecordResult : Serializable {
    @SerializedName("service_name")
    var serviceName: String? = null
    @SerializedName("service_hour")
    var serviceHour: Int = 0
    @SerializedName("final_price")
    var finalPrice: String? = null
    @SerializedName("pay_time")
    var payTime: String? = null
    @SerializedName("h5_url")
    var h5Url: String = ""
    /**
     * Seconds left until the service is over.
     */
    @SerializedName("service_over")
    var serviceOver: Long = 0

    /**
     * Still in service while time is left.
     */
    fun isWroking(): Boolean = serviceOver > 0
}

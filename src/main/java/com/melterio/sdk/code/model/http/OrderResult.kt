package com.melterio.sdk.code.model.http

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One consultation order of the order list.
 */
class OrderResult : Serializable {
    @SerializedName("room_id")
    var roomId: String = ""
    @SerializedName("service_name")
    var serviceName: String? = null
    @SerializedName("pay_time")
    var payTime: String? = null
    @SerializedName("final_price")
    var finalPrice: String? = null
    @SerializedName("h5_url")
    var h5Url: String = ""
    /**
     * Seconds left until the service is over; more than 0 while the teacher is still answering.
     */
    @SerializedName("service_over")
    var serviceOver: Long = 0
    var user: OrderUser = OrderUser()

    fun waitAnswer(): Boolean = serviceOver > 0

    class OrderUser : Serializable {
        var uid: String? = null
        var nickname: String? = null
        var avatar: String? = null
    }
}

/*
 * Carries an order id and integer type as a Gson-serializable payload keyed order_id and type.
 */
package com.melterio.sdk.socket.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class BindPayOrderModel(orderId: String, type: Int) : Serializable {
    @SerializedName("order_id")
    @Expose
    var orderId: String

    @SerializedName("type")
    @Expose
    var type: Int = 0

    /**
     * Constructor arguments seed the properties, which stay mutable afterwards.
     */
    init {
        this.orderId = orderId
        this.type = type
    }

    companion object {
        private const val serialVersionUID = 993501340970333227L
    }

}

/*
 * Describes one service offer with its id, name, intro and counts. It also keeps two boolean flags
 * that start false.
 */
package com.melterio.sdk.code.model.http

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TeacherServiceResult : Serializable {
    var id: String? = null
    var name: String? = null
    var intro: String? = null
    /**
     * The counts and the rate are strings that default to empty when the JSON omits them.
     */
    @SerializedName("order_number")
    var orderCount = ""
    @SerializedName("evaluate_number")
    var commentCount = ""
    @SerializedName("evaluate_goods_rate")
    var applauseRate = ""
    var isShow: Boolean = false
    var isSelect: Boolean = false
}

/*
 * Holds a nullable BCData list alongside a click-intercept flag.
 */
package oms.mmc.repository.dto.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class BCTimingModel(
        @SerializedName("click_intercept")
        var clickIntercept: Int, var list: List<BCData>?) : Serializable {

    /**
     * True only when clickIntercept is 0; any nonzero value gives false.
     */
    fun isClickIntercept(): Boolean {
        return clickIntercept == 0
    }

}

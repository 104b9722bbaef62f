/*
 * Holds one entry deserialized by Gson, with SerializedName mapping snake_case keys onto the
 * camelCase fields. It is Serializable so it can be passed whole. Its helper methods turn raw
 * fields into display decisions: width and height strings become dp sizes through changeSize,
 * closeType and showCloseButton become booleans, and contentType is matched against fixed
 * literals.
 */
package oms.mmc.repository.dto.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import oms.mmc.fast.base.resource.getDp

data class BCData(
        var id: Int,
        var title: String,
        var flag: String,
        var products: String,
        @SerializedName("app_id")
        var appId: Int,
        @SerializedName("app_name")
        var appName: String,
        var version: String,
        @SerializedName("version_tag")
        var versionTag: String,
        @SerializedName("timing_id")
        var timingId: Int,
        var type: String,
        @SerializedName("page_id")
        var pageId: String?,
        var content: String,
        @SerializedName("content_type")
        var contentType: String,
        @SerializedName("open_type")
        var openType: Int,
        @SerializedName("customer_type")
        var customerType: Int,
        @SerializedName("close_type")
        var closeType: Int,//1=点击蒙版关闭 2=点击返回键关闭 3=点击蒙板和返回键都关闭
        var img: String,//图片地址
        var height: String?,
        var width: String?,
        var sort: Int,
        @SerializedName("daily_max_count")
        var dailyMaxCount: Int,
        var channel: Int,
        @SerializedName("track_point")
        var trackPoint: String?,//打点
        @SerializedName("show_close_button")
        var showCloseButton: Int,//0 不显示  1显示
        @SerializedName("start_time")
        var startTime: String,
        @SerializedName("end_time")
        var endTime: String,
        @SerializedName("created_at")
        var createdAt: String,
        @SerializedName("updated_at")
        var updatedAt: String,
        @SerializedName("extend")
        var extendStr: String
) : Serializable {

    // 尺寸为空时返回默认值，否则转换为dp
    private fun changeSize(size: String?, default: Int = (345).getDp()): Int {
        // A null size yields the default; a non-numeric string also yields the
        // default, and an explicit "-1" is also treated as missing.
        val i = size?.toIntOrNull() ?: -1
        // A parsed number is converted with getDp, but the default is returned unconverted, so a
        // caller-supplied default must already be in dp; "120" gives 120.getDp(), while "abc" or
        // null gives the default as passed.
        return if (i != -1) i.getDp() else default
    }

    // Reads height through changeSize, falling back to 345.getDp() unless the caller passes its
    // own dp default.
    fun getHeightDp(default: Int = (345).getDp()): Int {
        return changeSize(height, default)
    }

    // Same rule as getHeightDp but applied to width.
    fun getWidthDp(default: Int = (345).getDp()): Int {
        return changeSize(width, default)
    }

    // Only a value of exactly 1 shows the button; 0 and any unexpected value hide it.
    fun isCloseButtonShow(): Boolean {
        return showCloseButton == 1
    }

    // closeType 1 or 3 allows dismissing by touching outside; 2, 0 or any other value does not.
    fun isDismissOnTouchOutside(): Boolean {
        return closeType == 1 || closeType == 3
    }

    // closeType 2 or 3 allows dismissing with back, so 3 enables both and values outside 1 to 3
    // enable neither.
    fun isDismissOnBackPressed(): Boolean {
        return closeType == 2 || closeType == 3
    }

    // Exact, case-sensitive match, so this and isModel can never both be true, and other
    // contentType values make both false.
    fun isInternalUrl(): Boolean {
        return contentType == "internal-url"
    }

    fun isModel(): Boolean {
        return contentType == "model"
    }

}

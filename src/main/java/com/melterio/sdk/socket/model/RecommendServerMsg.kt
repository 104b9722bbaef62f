/*
 * Describes a recommended service as received in JSON: pricing, discount, teacher, rating and
 * sales fields. Alternate keys let different payload shapes fill the same property. Integer flags
 * use 1 for yes, and Boolean helpers wrap them alongside a sold-out check on percentage.
 */
package com.melterio.sdk.socket.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.melterio.sdk.code.model.msg.SenderMsgModel
import java.io.Serializable

class RecommendServerMsg : SenderMsgModel(), Serializable {
    /**
     * Alternates let Gson read this property from name or title; if both are present, the later
     * key in the JSON wins.
     */
    @SerializedName(value = "name", alternate = ["title"])
    var name: String? = null

    @SerializedName(value = "detail", alternate = ["description"])
    var detail: String? = null

    @SerializedName("percentage")
    var percentage: Float = 0f

    @SerializedName(value = "final_price", alternate = ["pay_amount"])
    var finalPrice: String? = null//支付金额
    @SerializedName(value = "price", alternate = ["original_price"])
    var price: String? = null//原价
    @SerializedName("teacher_name")
    var teacherName: String? = null//教师名称

    @SerializedName("teacher_id")
    var teacherId: String? = null//教师id
    @SerializedName("tags")
    var tags: List<String>? = null//服务的标签
    @SerializedName("evaluate_goods_rate")
    var feedbackRate: String? = null//好评度

    @SerializedName("tip")
    var tip: String? = null//折扣信息

    /**
     * JvmName pins the Java accessors to getIsDiscount and setIsDiscount so the getter does not
     * clash with the isDiscount() function below, which takes no parameters and would share its
     * JVM name.
     */
    @SerializedName("is_discount")
    @get:JvmName("getIsDiscount")
    @set:JvmName("setIsDiscount")
    var isDiscount: Int = 0//是否打折 1是 0否

    @SerializedName("is_limit_discount")
    @get:JvmName("getIsLimitDiscount")
    @set:JvmName("setIsLimitDiscount")
    var isLimitDiscount: Int = 0//是否限时折扣中 1是 0否

    @SerializedName("discount_price")
    var discountPrice: String? = null//折扣价

    @SerializedName("discount")
    var discount: String? = null//折扣x折

    var isShow = false//本项是否显示
    @SerializedName("coupon_amount")
    var couponAmount: String? = null//优惠券

    @SerializedName("evaluate_number")
    var commentCount: String? = null//评论数量

    @SerializedName("use_num")
    var useNum: String? = null//use_num 服务的使用次数

    @SerializedName("order_number")
    var orderCount: String? = null//服务总订单数

    @SerializedName("sales_id")
    var salesId: String? = null////销量id

    @SerializedName("service_report")
    @Expose
    var serviceReport: Int = 0 //是否展示服务报告

    @SerializedName("days")
    var serverDays: Int = 0 //服务的天数

    @SerializedName("detail_url")
    @Expose
    var detailUrl: String? = null
    @SerializedName("giving_voc")
    var givingVoc: Int = 0 //赠送口语课
    @SerializedName("mininum")
    var mininum: String? = null//起售

    @SerializedName(value = "intro", alternate = ["introduction"])
    var intro: String? = null    //服务简介

    /**
     * Only exactly 1 counts as discounted; 0 or any other value returns false.
     */
    fun isDiscount(): Boolean = isDiscount == 1

    fun isLimitDiscount(): Boolean = isLimitDiscount == 1

    /**
     * Treats percentage at or above 100 as sold out, e.g. 99.5 gives false and 100 gives true.
     */
    fun saleOut(): Boolean {
        return percentage >= 100f
    }

    companion object {
        private const val serialVersionUID = 2173927397771882184L
    }
}

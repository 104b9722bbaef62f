/*
 * Describes a user in a chat or live room as Gson decodes it from the server. It holds profile
 * fields, consultation pricing and status flags, plus a nested live-room record, room permissions,
 * sales info and a newcomer coupon, each decoded from a sub-object of the same payload. Computed
 * properties such as isTeacher and isEnableCall turn the numeric codes into booleans on every
 * read. Every class here is Serializable, so a whole instance, nested models included, can go
 * through Java serialization.
 */
package com.melterio.sdk.code.model.msg

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.math.BigDecimal

class RoomUserModel : Serializable {
    /**
     * id : 219
     * uid : 219
     * user_type : 1
     * level : 1
     * academic : ["小学","初中","高中","大学专科","大学本科","硕士","博士"]
     * introduce :
     * year : 0年
     * online : 1
     * chat_msg_money : 5.00
     * chat_msg_tip : 可根据聊天计时进行扣费。
     * score : 5.0
     * job_title : 其它
     * permission : {"send_coupons":true,"send_goods":true,"bazi_tool":true,"tarot_tool":true}
     * live_roominfo : {"id":"1","live_id":"8641231","uid":"219","status":1,"title":"测试","im_group_id":"@TGS#311HHTRGO","online_num":1}
     * voc_status : -1
     * voc_minute_price : 20.00
     * voc_package_min_price :
     * selling_time : 123412341234
     * selling_hours : 2022-01-01 10:00 至 2024-01-02 10:00
     * live_status : 1
     * tf_classification : 0
     * is_follow : false
     */
    @SerializedName(value = "id")
    var id: String? = null
    @SerializedName(value = "uid")
    var uid: String? = null

    /**
     * Read from either "type" or "user_type" through Gson's alternate names. If both keys appear,
     * the last one in the JSON wins, and writing always uses "type". It stays 0 when neither key
     * is present.
     */
    @SerializedName(value = "type", alternate = ["user_type"])
    var userType = 0
    @SerializedName(value = "avatar")
    var avatar: String? = null
    @SerializedName(value = "nickname")
    var nickname: String? = null
    /**
     * Private, so other code reaches it only through getLevel/setLevel below; Gson still sets it
     * directly by reflection.
     */
    @SerializedName(value = "level")
    private var level = 0
    @SerializedName(value = "level_image")
    private var levelImg: String? = null
    /**
     * Gson builds an ArrayList from the JSON string array; it stays null when the key is absent.
     */
    @SerializedName(value = "academic")
    var academic: ArrayList<String>? = null
    @SerializedName(value = "introduce")
    var introduce: String? = null
    @SerializedName(value = "year")
    var workYear: String? = null
    /**
     * Separate from isOnline, which comes from "is_online"; online() tests only this field.
     */
    @SerializedName(value = "online")
    var online = 0
    /**
     * BigDecimal keeps the scale that was sent, so "5.00" stays 5.00 instead of becoming a binary
     * float approximation.
     */
    @SerializedName(value = "chat_msg_money")
    var chatMsgMoney: BigDecimal? = null
    @SerializedName(value = "chat_msg_tip")
    var chatMsgTip: String? = null
    @SerializedName(value = "score")
    var score = 0f
    @SerializedName(value = "job_title")
    var jobTitle: String? = null
    @SerializedName(value = "permission")
    var roomPermission: RoomPerModel? = null
    @SerializedName(value = "live_roominfo")
    var liveRoominfo: LiveRoominfoModel? = null
    /**
     * Gson uses the no-arg constructor, so this -1 default survives when "voc_status" is missing,
     * and isEnableCall then reads false.
     */
    @SerializedName(value = "voc_status")
    var vocStatus = -1
    /**
     * Unlike chatMsgMoney, both voice prices are kept as raw strings, so any arithmetic must parse
     * them first.
     */
    @SerializedName(value = "voc_minute_price")
    var vocMinutePrice: String? = null
    @SerializedName(value = "voc_package_min_price")
    var vocPkgPrice: String? = null
    /**
     * Filled from the "selling_time" key as a Long; stays 0 when the key is absent.
     */
    @SerializedName(value = "selling_time")
    var sellingSecond: Long = 0
    @SerializedName(value = "selling_hours")
    var sellingHours: String? = null
    @SerializedName(value = "live_status")
    var liveStatus = 0
    @SerializedName(value = "tf_classification")
    var classification = 0
    @SerializedName(value = "evaluate_total")
    var evaluateTotal: String? = null

    @Expose
    @SerializedName(value = "teacher_status")
    var teacherStatus = 0

    // Accessors keep the getIsOnline/setIsOnline names so they don't clash with "online"
    @SerializedName(value = "is_online")
    @get:JvmName("getIsOnline")
    @set:JvmName("setIsOnline")
    var isOnline = 0
    /**
     * Private like level; reached through getSales/setSales.
     */
    @SerializedName(value = "sales")
    private var sales: SaleModel? = null

    @SerializedName(value = "is_new_user")
    var isNewUser = false

    @SerializedName(value = "answers")
    var answerCount = 0

    @SerializedName(value = "is_follow")
    var isFollow = false

    @SerializedName(value = "is_call")
    var isCalling = false

    @SerializedName(value = "free_gift")
    var isFreeGift = false//免单卡，送礼赠送


    //新人优惠
    @SerializedName(value = "newcomer_coupon_ui")
    var isNewcomerCouponUi = false
    @SerializedName(value = "newcomer_coupon_unused")
    var isNewcomerCouponUnused = false
    @SerializedName(value = "newcomer_coupon_receive")
    var isNewcomerCouponReceive = false
    @SerializedName(value = "newcomer_over_time")
    var newcomerOverTime = 0
    /**
     * Decoded into CouponModel below; stays null when the server omits the object.
     */
    @SerializedName(value = "newcomer_coupon_info")
    var newcomerCouponInfo: CouponModel? = null

    @SerializedName(value = "is_day2_dispatch")
    var isDay2Dispatch = false//app首次进入页面，今天是不是第二次进入

    fun getLevel(): Int {
        return level
    }

    /**
     * The setters return this so updates can chain, e.g. model.setLevel(3).setLevelImg(url).
     */
    fun setLevel(level: Int): RoomUserModel {
        this.level = level
        return this
    }

    fun getLevelImg(): String? {
        return levelImg
    }

    fun setLevelImg(levelImg: String?): RoomUserModel {
        this.levelImg = levelImg
        return this
    }

    fun getSales(): SaleModel? {
        return sales
    }

    fun setSales(sales: SaleModel?): RoomUserModel {
        this.sales = sales
        return this
    }


    /**
     * Computed on each read, so it follows later changes to vocStatus: 1 gives true, while 0 or
     * the default -1 gives false.
     */
    val isEnableCall: Boolean
        /**
         * 是否可以开启咨询，
         */
        get() = vocStatus == 1
    val isLiving: Boolean
        /**
         * 是否直播中，可在播放是底部提示
         */
        get() = liveStatus == 1
    /**
     * userType codes are 1 normal, 2 teacher and 3 sales. Any other value, including the default
     * 0, makes isNormal, isTeacher and isSales all false.
     */
    val isNormal: Boolean
        /**
         * 普通用户
         */
        get() = userType == 1

    val isSales: Boolean
        /**
         * 销售客服
         */
        get() = userType == 3
    val isTeacher: Boolean
        /**
         * 是否老师
         */
        get() = userType == 2

    /**
     * True only when teacherStatus is 1; the default 0 when the key is absent gives false.
     */
    fun isTeacherEnable(): Boolean {
        return teacherStatus == 1
    }

    /**
     * True only when online is 1; isOnline is not consulted.
     */
    fun online(): Boolean {
        return online == 1
    }

    /**
     * A nested class without inner, so Gson can create it directly from the "live_roominfo"
     * sub-object. Fields stay null or 0 when their keys are missing.
     */
    class LiveRoominfoModel : Serializable {
        /**
         * id : 1
         * live_id : 8641231
         * uid : 219
         * status : 1
         * title : 测试
         * im_group_id : @TGS#311HHTRGO
         * online_num : 1
         */
        @Expose
        @SerializedName(value = "id")
        var id: String? = null

        @Expose
        @SerializedName(value = "live_id")
        var liveId: String? = null

        @Expose
        @SerializedName(value = "uid")
        var uid: String? = null

        @Expose
        @SerializedName(value = "status")
        var status = 0

        @Expose
        @SerializedName(value = "title")
        var title: String? = null

        @Expose
        @SerializedName(value = "im_group_id")
        var imGroupId: String? = null

        @Expose
        @SerializedName(value = "online_num")
        var onlineNum = 0

        @SerializedName(value = "is_video")
        var isVideo = 0

        companion object {
            /**
             * serialVersionUID
             */
            private const val serialVersionUID = 2023025371343288795L
        }
    }

    /**
     * Decoded from the "sales" object; serverName is read from the "service" key.
     */
    class SaleModel : Serializable {
        /*source 123,service 在线客服,teacher_name 老师名*/
        @Expose
        @SerializedName(value = "source")
        var source: String? = null

        @Expose
        @SerializedName(value = "service")
        var serverName: String? = null

        @Expose
        @SerializedName(value = "teacher_name")
        var teacherName: String? = null


        companion object {
            private const val serialVersionUID = -6213970386547364585L
        }
    }

    /**
     * Built from the "permission" object; each flag stays false when its key is absent.
     */
    class RoomPerModel : Serializable {
        /**
         * send_coupons : true
         * send_goods : true
         * bazi_tool : true
         * tarot_tool : true
         */
        @SerializedName(value = "send_coupons")
        var isSendCoupon = false

        @SerializedName(value = "send_goods")
        var isSendGoods = false

        @SerializedName(value = "bazi_tool")
        var isBaziTool = false

        @SerializedName(value = "tarot_tool")
        var isTarotTool = false

        companion object {
            private const val serialVersionUID = 3576524031646997706L
        }
    }

    class CouponModel : Serializable {
        var amount: String? = null
        var mininum: String? = null
        var expired: Long = 0

        @SerializedName(value = "end_time")
        var endTime: Long = 0
    }

    /**
     * serialVersionUID pins the Java serialization identity; changing it makes instances
     * serialized earlier fail to deserialize.
     */
    companion object {
        private const val serialVersionUID = 329539106831840333L
        const val USER_STATUS_FREEZE = 0 //冻结
        const val USER_STATUS_NORMAL = 1//正常
        const val USER_STATUS_STOP = 2//停用
    }
}

/*
 * Gson-mapped reply to a sent message that adds send-quota counters, a limit flag, bubble tips and
 * recommended services to SenderMsgModel; callers check the flag through limit() instead of
 * reading the raw integer.
 */
package com.melterio.sdk.code.model.wss

import com.google.gson.annotations.SerializedName
import com.melterio.sdk.code.model.msg.SenderMsgModel
import com.melterio.sdk.code.model.msg.TipMsgModel

/**
 * @Description: 限制保底的实体类
 */
class SendMsgLimitModel : SenderMsgModel() {


    @SerializedName("msg_limit")
    var leftMsgCount: Int = 0

    @SerializedName("pay_msg_limit")
    var leftPayMsgCount: Int = 0

    /**
     * Raw flag from the payload: limit() counts only the value 1 as limited, so 0, 2 or any other
     * number means not limited.
     */
    @SerializedName("is_limit")
    var isLimit: Int = 0

    @SerializedName("voc_recommend")
    var isVocRecommend:Boolean = false

    var text: String? = null

    /**
     * 是否已被限制
     */
    fun limit(): Boolean {
        return isLimit == 1

    }

    /**
     * 气泡提示
     */
    @SerializedName("bubble_tips")
    var bubbleTipsModel: List<TipMsgModel>? = null

    /**
     * 推荐服务
     */
    @SerializedName("service_recommend")
    var serviceBeanList:List<AutomaticResponseMsg.ServiceBean>?=null

    companion object {
        private const val serialVersionUID = 627313197411516687L
    }
}

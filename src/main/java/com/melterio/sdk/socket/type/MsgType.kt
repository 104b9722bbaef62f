package com.melterio.sdk.socket.type

/**
 * Each constant carries the integer the socket protocol uses for a message type; codes skip 4 and
 * 12, so a new type needs an unused number.
 */
enum class MsgType(val code: Int) {
    TEXT(1),//文本
    IMAGE(2),//图片
    VOICE(3),//语音

    REWARD(5),//打赏
    RECOMMEND_SERVER(6),//推荐服务
    PAY_SERVER(7),//支付服务
    TEACHER_INTRODUCTION(8),//老师介绍
    DELAY_TIME(9),//补时
    COUPON(10),//优惠券
    RECOMMEND_GOODS(11),//后续推荐

    CALL_RESULT(13),//通话结果
    WARN_TIP(14),//警告提醒
    REPORT_CARD(15),//报告卡片

    WARM_HEART_TOOLS(16),//暖心宣导工具
    WARM_HEART_REPORT(17),//暖心报告
    ASSESS_TOOLS(18),//测评工具
    ASSESS_RESULT(19),//测评结果
    CONSULTANT_END(20),//服务结束
    SETMEAL_CALL_END(21),//套餐通话结束
    IN_CALLING(22),//正在通话

    SALES_LEAVE_MSG(23),//留言卡片
    FILL_REPORT(24),// 填写量表
    SEE_REPORT(25),//查看报告

    AUTOMATIC_RESPONSE(26),//自动回复
    PAGE_JUMP_TIP(27),//页面跳转提醒
    GIFT_TIP(28),//礼物提醒

    SYSTEM_SERVICE_RECOMMEND(29),//套外推荐
    EIGHT_TRAY(30),//八字牌组
    TAROT_INFO_CARD(31),//塔罗牌结果
    TOOL_INFO_CARD(32),//工具信息卡片
    SHARE_CARD(33),//分享卡片
    ;

    /**
     * Renders as the bare code, so string templates and string conversion yield the protocol
     * number, for example "2" for IMAGE.
     */
    override fun toString(): String {
        return "$code"
    }
}

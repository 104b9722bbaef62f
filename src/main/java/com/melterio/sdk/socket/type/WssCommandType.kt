/*
 * Maps each command constant to a string code. Because toString returns that code, a constant
 * placed in a string template or concatenation yields the code itself, such as "ping" for
 * HEART_BEAT, rather than the constant's name.
 */
package com.melterio.sdk.socket.type

enum class WssCommandType(val code: String) {
    ERROR("error"),
    WARNING("warning"),
    BIND_ROOM("bind"),
    ROOM_INFO("roomInfo"),
    MSG_UNREAD_NUM("msgNoReadNum"),
    GUIDE_TIPS("guideTips"),
    USER_REMIND_FREE_CALL_TIME("userRemindFreeCallTime"),
    MSG_LIST("msgList"),
    SEND_MSG("sendMsg"),
    HEART_BEAT("ping"),//心跳

    //老师
    TEACHER_PHRASE_LIST("phraseList"),//获取老师常用语
    ADD_TEACHER_PHRASE("setPhrase"),//收藏常用语
    DELETE_TEACHER_PHRASE("delPhrase"),//取消常用语

    DELETE_MSG("delMsg"),//撤销消息
    READ_MSG("readMsg"),//已读/未读

    WITHDRAW_MSG("withdrawMsg"),//撤回消息
    IS_TO_USER_ONLINE("isToUserOnline"),//查看用户是否在线
    VOICE_COMPLETE("voiceComplete"),//录制完成
    ORDER("order"),//老师或客服订单通知
    SEND_MSG_LIMIT("sendMsgLimit"),//消息限制
    GET_RECOMMEND_SERVICE_LIST("recommendServiceList"),//获取LTV推荐的套餐列表
    CLOSE_ROOM("closeRoom"),//关闭聊天室
    RE_OPEN_ROOM("openRoom"),//重启聊天室

    KEYWORD_POPUP("popup"),// 关键词触发弹窗
    KEYWORD_POPUP_CLICK("click"),// 关键词弹窗点击

    HIGH_SERVICE_INFO("highServiceInfo"),//高转服务信息
    USER_USABLE_COUPON("userUsableCoupon"),//获取用户可用优惠券
    BA_ZI_CARD("bazi_card"), //八字牌推送,排盘页算命推荐牌卡
    TAROT_CARD("tarot_card"),//塔罗牌推送，排盘页算命推荐塔罗牌
    UPDATE_OVER_TIME("update_over_time"),//第一次回复续费套餐
    GUESS_YOU_WANT_CARD("guessYouWantCard"),//智能识别卡片
    ;

    /**
     * valueOf and name still use the Kotlin constant name, so a lookup from a received string has
     * to match against code instead.
     */
    override fun toString(): String {
        return code
    }
}

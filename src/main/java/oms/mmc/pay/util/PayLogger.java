package oms.mmc.pay.util;

import android.content.Context;

import oms.mmc.span.StatisticsHelper;
import oms.mmc.util.Logger;

/**
 * V1 支付各步骤的记录：写日志并上报统计事件 "mmc_pay"，标签为步骤名。
 */
public class PayLogger {

    public static final String EVENT_ID = "mmc_pay";

    private static void log(Context context, String step) {
        log(context, step, null);
    }

    private static void log(Context context, String step, String detail) {
        Logger.i("[Pay] " + step + (detail == null ? "" : " : " + detail));
        if (context != null) {
            StatisticsHelper.onEvent(context, EVENT_ID, step);
        }
    }

    public static void chooseAliPay(Context context) {
        log(context, "选择支付宝支付");
    }

    public static void chooseWechat(Context context) {
        log(context, "选择微信支付");
    }

    public static void chooseUnion(Context context) {
        log(context, "选择银联支付");
    }

    public static void chooseGoogle(Context context) {
        log(context, "选择GooglePlay支付");
    }

    public static void reqOrder(Context context) {
        log(context, "请求订单");
    }

    public static void reqOrderSucc(Context context) {
        log(context, "请求订单成功");
    }

    public static void reqOrderFail(Context context) {
        log(context, "请求订单失败");
    }

    public static void recoverOrder(Context context) {
        log(context, "恢复订单");
    }

    public static void recoverOrderSucc(Context context) {
        log(context, "恢复订单成功");
    }

    public static void recoverOrderFail(Context context) {
        log(context, "恢复订单失败");
    }

    public static void googlePlaySendOrder(Context context, String detail) {
        log(context, "GooglePlay发送订单", detail);
    }
}

/*
 * Holds the WeChat Pay app ID and merchant ID in process-wide static fields and resolves each one,
 * preferring a value set in code and otherwise reading it from the app properties through
 * AppShareHelper. The API key has no code override and is always read from the properties. Call
 * the setters before the getWX methods so that code-set values take precedence.
 */
package oms.mmc.pay.wxpay;

import android.content.Context;
import android.text.TextUtils;

import oms.mmc.util.AppShareHelper;

/**
 * 微信支付Config
 */
public class WxPayConfig {

    /**
     * Null until setAppId is called; shared by every caller in the process.
     */
    public static String APP_ID;
    public static String PARTNER_ID;

    /**
     * 设置微信支付的APP ID。
     *
     * @param app_id 微信支付的APP ID
     */
    public static void setAppId(String app_id) {
        APP_ID = app_id;
    }

    public static String getAppId() {
        return APP_ID;
    }

    /**
     * 设置微信支付的商户号。
     *
     * @param partner_id 微信支付的商户号
     */
    public static void setPartnerId(String partner_id) {
        PARTNER_ID = partner_id;
    }

    public static String getPartnerId() {
        return PARTNER_ID;
    }

    /**
     * 获取key。
     *
     * @param context 上下文
     * @return 返回key。
     */
    public static String getWXApiKey(Context context) {
        return AppShareHelper.getAppProperties(context, "WX_API_KEY");
    }

    /**
     * 获取微信支付AppiID。
     *
     * @param context 上下文
     * @return 返回AppID。
     */
    public static String getWXAppId(Context context) {
        // TextUtils.isEmpty is true for both null and "", so setting "" still falls back to the
        // "WX_PAY_ID" property.
        if (TextUtils.isEmpty(WxPayConfig.getAppId())) {
            return AppShareHelper.getAppProperties(context, "WX_PAY_ID");
        } else {
            return WxPayConfig.getAppId();
        }
    }

    /**
     * 获取微信支付商户号。
     *
     * @param context 上下文
     * @return 返回商户号。
     */
    public static String getWXPartnerId(Context context) {
        // Same fallback as the app ID, using the "WX_PARTNER_ID" property.
        if (TextUtils.isEmpty(WxPayConfig.getPartnerId())) {
            return AppShareHelper.getAppProperties(context, "WX_PARTNER_ID");
        } else {
            return WxPayConfig.getPartnerId();
        }
    }

}

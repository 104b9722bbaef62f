/*
 * Drives one WeChat payment. The constructor builds an API handle from an app id and registers a
 * relay with WXPayManager. buyAndPay turns the server's order JSON into a PayReq and sends it, and
 * the relay forwards results to the caller's PayResultListener. The preference flag isNeedRecover
 * is set true once a request is sent and cleared only on success, so it stays true after a cancel
 * or a failure.
 */
package oms.mmc.pay.wxpay;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.talvavan.pay.wechat.WXPayManager;

import java.util.LinkedHashMap;
import java.util.Map;

import oms.mmc.R;
import oms.mmc.pay.PayResultListener;
import oms.mmc.util.Logger;

import org.json.JSONObject;

public class WXPay {
    public static final String APP_KEY = "appkey";
    public static final String ORDER_ID = "ordersn";
    public static final String PRODUCT_ID = "product_id";
    public static final String SERVICE_ID = "service_id";
    private Activity activity;
    /**
     * May be null; every on* method checks it before forwarding.
     */
    private PayResultListener callback;
    private IWXAPI wxApi;

    public WXPay(Activity activity, String appId, String appKey, PayResultListener microPayCallback) {
        this.activity = activity;
        this.callback = microPayCallback;
        this.wxApi = WXPayHelper.getWxApi(activity, appId);
        registerCallback(activity);
    }

    public WXPay(Activity activity, PayResultListener microPayCallback) {
        this.activity = activity;
        this.callback = microPayCallback;
        this.wxApi = WXPayHelper.getWxApi(activity, WxPayConfig.getWXAppId(activity));
        registerCallback(activity);
    }

    /**
     * Joins entries as key=value& in map iteration order, appends key= plus the configured API
     * key, then upper-cases the digest. For example, {appid=a, noncestr=n} is hashed as
     * "appid=a&noncestr=n&key=" followed by the API key.
     */
    private String createSign(Map<String, String> map) {
        StringBuilder stringBuilder = new StringBuilder();
        for (String str : map.keySet()) {
            stringBuilder.append(str).append('=').append(map.get(str)).append('&');
        }
        stringBuilder.append("key=").append(WxPayConfig.getWXApiKey(activity));
        return MessageDigester.getMessageDigest(stringBuilder.toString().getBytes()).toUpperCase();
    }

    private void registerCallback(Activity activity) {
        // Called from both constructors, so each new WXPay registers its own relay bound to
        // itself.
        WXPayManager.get().setupWXPayCallBack(activity, new WXPayCallbackRelay(this));
    }

    public void buyAndPay(Activity activity, String orderId, String orderInfo, boolean signOnClient) {
        // When the WeChat API level is too low, a toast is shown and failure is reported with null
        // ids, without parsing the order.
        if (!isSupportAPI()) {
            Toast.makeText(activity, R.string.com_velviria_pay_order_wx_support_not, Toast.LENGTH_SHORT).show();
            onPayFailture(null, null);
            return;
        }
        try {
            JSONObject json = new JSONObject(orderInfo);
            // A missing retcode makes getInt throw, and the catch reports failure. A non-zero
            // retcode logs retmsg and fails.
            int i = json.getInt("retcode");
            if (i == 0) {
                PayReq payReq = new PayReq();
                // appId and partnerId come from WxPayConfig, not from the order JSON. The other
                // four fields must be present, or getString throws.
                payReq.appId = WxPayConfig.getWXAppId(activity);
                payReq.partnerId = WxPayConfig.getWXPartnerId(activity);
                payReq.prepayId = json.getString("prepayid");
                payReq.nonceStr = json.getString("noncestr");
                payReq.timeStamp = json.getString("timestamp");
                payReq.packageValue = json.getString("package");
                // With signOnClient, the six fields are signed locally with the configured API
                // key; otherwise the order JSON must carry its own sign.
                if (signOnClient) {
                    // 签名串按插入顺序拼接
                    Map<String, String> map = new LinkedHashMap<String, String>();
                    map.put("appid", payReq.appId);
                    map.put("noncestr", payReq.nonceStr);
                    map.put("package", payReq.packageValue);
                    map.put("partnerid", payReq.partnerId);
                    map.put("prepayid", payReq.prepayId);
                    map.put("timestamp", payReq.timeStamp);
                    payReq.sign = createSign(map);
                } else {
                    payReq.sign = json.getString("sign");
                }
                // A false return means WeChat did not start, so no callback would ever come.
                if (!this.wxApi.sendReq(payReq)) {
                    onPayFailture(null, null);
                    return;
                }
                // Set only after sendReq succeeds; the relay clears it on success.
                PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("isNeedRecover", true).apply();
                return;
            }
            // If retmsg is missing, getString throws here and the catch reports the failure
            // instead.
            Logger.e("WXPay", "[WXPay] 返回错误" + json.getString("retmsg"));
            onPayFailture(null, null);
            return;
        } catch (Exception ex) {
            onPayFailture(null, null);
            Logger.e("WXPay", "[WXPay] json convert error", ex);
            return;
        }
    }

    public boolean isSupportAPI() {
        // Compares the API level supported by the installed WeChat against a fixed minimum.
        boolean res = this.wxApi.getWXAppSupportAPI() >= 570425345;
        return res;
    }

    public void onDestroy() {
        WXPayManager.get().setupWXPayFinish();
    }

    public void onInitFinished() {
        if (callback != null) {
            callback.onInitFinished();
        }
    }

    public void onPayCancel(String str) {
        if (callback != null) {
            callback.onPayCancel(str);
        }
    }

    public void onPayFailture(String str, String str1) {
        if (callback != null) {
            callback.onPayFailture(str, str1);
        }
    }

    public void onPaySuccessed(String str) {
        if (callback != null) {
            callback.onPaySuccessed(str);
        }
    }

    /**
     * An inner class, so it can also read the outer activity to clear the recover flag.
     * onInitFinished is not forwarded.
     */
    public class WXPayCallbackRelay implements WXPayCallback {
        private WXPay wxPay;

        public WXPayCallbackRelay(WXPay wxPay) {
            this.wxPay = wxPay;
        }

        @Override
        public void onInitFinished() {

        }

        @Override
        public void onPaySuccessed(String str) {
            this.wxPay.onPaySuccessed(str);
            // Cleared after the success is forwarded, while cancel and failure leave isNeedRecover
            // true.
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("isNeedRecover", false).apply();
        }

        @Override
        public void onPayCancel(String s) {
            wxPay.onPayCancel(s);
        }

        @Override
        public void onPayFailture(String sId, String orderId) {
            wxPay.onPayFailture(sId, orderId);
        }
    }
}

/*
 * Starts payments by channel and offers small helpers for time values. setUpPay sets OrderApi's
 * endpoint and HMAC credentials and stores a process-wide PayEventListener. alipay and wxpay read
 * JSON shaped {"parameters": <JSON string>}: alipay runs the Alipay SDK on a new thread and posts
 * the result map to a Handler that maps status codes onto the PayResultListener, while wxpay
 * builds a WeChat PayReq, registers a callback with WXPayManager and sends the request. The H5
 * variants read {"charge_url": ...} and open that URL. handlePayResult decodes the result intent
 * of the pay screen.
 */
package com.talvavan.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.talvavan.pay.model.PayOrderModel;
import com.talvavan.pay.wechat.PayCallback;
import com.talvavan.pay.wechat.WXPayManager;
import com.talvavan.pay.order.JsonUtils;
import com.talvavan.pay.order.OrderApi;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import oms.mmc.app.WebBrowserActivity;
import oms.mmc.util.SharedPrefsMigrator;

import org.json.JSONException;
import org.json.JSONObject;

public class PayHelper {
    
    public static final String ALIPAY = "alipay_app";
    public static final String ALIPAY_H5 = "alipay_wap";
    public static final String WXPAY = "wechat_app";
    public static final String WXPAY_H5 = "wechat_h5";
    public static final String GMPAY = "google_iap";
    /**支付宝*/
    public static final int ALIPAY_PAY_FLAG = 1;
    /**华为支付*/
    public static final String HMSPAY = "huawei_iap";
    /**
     * Static, so one listener serves the whole process and the last setter wins.
     */
    private static PayEventListener payEventHandle;
    /**
     * Replaced on every alipay call; the Handler reads it when a result arrives, so a second
     * payment started before the first returns receives both results.
     */
    private PayResultListener payListener;
    @SuppressLint("HandlerLeak")
    private Handler payResultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ALIPAY_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // Status 9000 goes to onPaySuccess, 6001 to onPayCancel, and anything else,
                    // including a missing status, to onPayFailture.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        if (payListener != null) {
                            payListener.onPaySuccess();
                        }
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        if (payListener != null) {
                            payListener.onPayCancel();
                        }
                    } else {
                        if (payListener != null) {
                            payListener.onPayFailture();
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    
    
    public void onDestroy() {
        // Clears the WeChat callback registered in wxpay; call this when the host is torn down.
        WXPayManager.get().setupWXPayFinish();
    }
    
    public static boolean isFinishing(Context context) {
        // A null context counts as finishing, so callers can skip UI work.
        if (context == null) {
            return true;
        }
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return true;
            }
            // isDestroyed exists only from API 17, so older devices rely on isFinishing alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && ((Activity) context).isDestroyed()) {
                return true;
            }
        }
        return false;
    }
    
    public static int getTimezoneOffset() {
        TimeZone tz = TimeZone.getDefault();
        // Whole hours of the raw offset, without daylight saving: UTC+5:30 gives 5 and UTC-3:30
        // gives -3, since integer division truncates toward zero.
        return tz.getRawOffset() / (1000 * 60 * 60);
    }
    
    
    /**
     * Call this before any order request so OrderApi has its endpoint and signing credentials.
     */
    public static void setUpPay(boolean mIsInternalTestUrl, String hmcName, String hmacSecret, PayEventListener payEventHandle) {
        OrderApi.setTestUrl(mIsInternalTestUrl);
        OrderApi.setHmacName(hmcName);
        OrderApi.setHmacSecret(hmacSecret);
        PayHelper.payEventHandle = payEventHandle;
    }
    
    public static void setPayEventHandle(PayEventListener payEventHandle) {
        PayHelper.payEventHandle = payEventHandle;
    }
    
    public static PayEventListener getPayEventHandle() {
        return payEventHandle;
    }
    
    public static void handlePayResult(int requestCode, int resultCode, Intent data, PayResultCallback callback) {
        // Only request code 567 with RESULT_OK is handled; any other result, or a null intent,
        // produces no callback.
        if (requestCode == 567 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // A missing status reads as 0 and, like PAY_CANCEL, takes the failure branch with
                // a null model.
                int payStatus = data.getIntExtra(PayResultCallback.PAY_STATUS, 0);
                if (payStatus == PayResultCallback.PAY_SUCC) {
                    String orderStr = data.getStringExtra(PayResultCallback.PAY_ORDER_DATA);
                    if (callback != null) {
                        callback.onPaySuccess(JsonUtils.fromJson(orderStr, PayOrderModel.class));
                    }
                } else {
                    if (callback != null) {
                        callback.onPayFail(null);
                    }
                }
            }
        }
    }
    
    public void alipay(final Activity activity, String parameterData, PayResultListener payListener) {
        // Stored before validation so the Handler can report the result later.
        this.payListener = payListener;
        final String payString;
        if (TextUtils.isEmpty(parameterData)) {
            if (payListener != null) {
                payListener.onPayFailture();
            }
            return;
        }
        try {
            JSONObject json = new JSONObject(parameterData);
            String parameters = json.getString("parameters");
            JSONObject json2 = new JSONObject(parameters);
            // Input looks like {"parameters": "{\"string\": \"...\"}"}; the inner value is parsed
            // again as its own object.
            payString = json2.getString("string");
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(activity);
                    // 调用支付接口
                    Map<String, String> result = alipay.payV2(payString, true);
                    result.toString();
                    Message msg = new Message();
                    msg.what = ALIPAY_PAY_FLAG;
                    msg.obj = result;
                    // Sending to the Handler delivers the listener callbacks on the Handler's
                    // thread instead of the worker.
                    payResultHandler.sendMessage(msg);
                }
            };
            // 支付需要在子线程中进行
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } catch (JSONException e) {
            e.printStackTrace();
            if (payListener != null) {
                payListener.onPayFailture();
            }
        }
    }
    
    public void wxpay(Activity activity, String parameterData, PayResultListener payListener) {
        // Final copy that the anonymous PayCallback below can capture.
        final PayResultListener listener = payListener;
        try {
            if (TextUtils.isEmpty(parameterData)) {
                if (payListener != null) {
                    payListener.onPayFailture();
                }
                return;
            }
            JSONObject json = new JSONObject(parameterData);
            String parameters = json.getString("parameters");
            JSONObject json2 = new JSONObject(parameters);
            // buildPayReq returns null when any of its seven fields is missing.
            PayReq request = buildPayReq(activity, json2);
            if (request == null) {
                if (payListener != null) {
                    payListener.onPayFailture();
                }
                return;
            }
            SharedPrefsMigrator.put(activity, "talvavan_pay_wx_app_id", request.appId);
            IWXAPI msgApi = getWxApi(activity, request.appId, false, true);
            // Registered before sendReq so the callback is in place before WeChat can report back.
            WXPayManager.get().setupWXPayCallBack(activity, new PayCallback() {
                @Override
                public void onPayCancel(String orderNo) {
                    if (listener != null) {
                        listener.onPayCancel();
                    }
                }
                
                @Override
                public void onPayFailture(String orderNo, String resultStr) {
                    if (listener != null) {
                        listener.onPayFailture();
                    }
                }
                
                @Override
                public void onPaySuccessed(String orderNo) {
                    if (listener != null) {
                        listener.onPaySuccess();
                    }
                }
                
                @Override
                public void onInitFinished() {
                
                }
            });
            // A false return from sendReq means WeChat did not start, so a failure is reported.
            if (!msgApi.sendReq(request)) {
                if (payListener != null) {
                    payListener.onPayFailture();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (payListener != null) {
                payListener.onPayFailture();
            }
        }
    }
    
    /**
     * With isRegister true the app id is also registered with WeChat before the API is returned.
     */
    public static IWXAPI getWxApi(Context context, String wxAppId, boolean isDebug, boolean isRegister) {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, wxAppId, isDebug);
        if (isRegister) {
            msgApi.registerApp(wxAppId);
        }
        return msgApi;
    }
    
    public void alipayH5(Activity activity, String parameterData, PayResultListener payListener) {
        try {
            if (TextUtils.isEmpty(parameterData)) {
                if (payListener != null) {
                    payListener.onPayFailture();
                }
                return;
            }
            JSONObject json = new JSONObject(parameterData);
            // Opens charge_url in the in-app browser; success is not reported to the listener
            // here.
            WebBrowserActivity.goBrowser(activity, json.getString("charge_url"), "", "支付订单");
        } catch (Exception e) {
            e.printStackTrace();
            if (payListener != null) {
                payListener.onPayFailture();
            }
        }
    }
    
    public void wxpayH5(Activity activity, String parameterData, PayResultListener payListener) {
        try {
            if (TextUtils.isEmpty(parameterData)) {
                if (payListener != null) {
                    payListener.onPayFailture();
                }
                return;
            }
            JSONObject json = new JSONObject(parameterData);
            String url = json.getString("charge_url");
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // NEW_TASK lets the URL open in an outside app; if no app can handle it, the exception
            // is caught and reported as a failure.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            if (payListener != null) {
                payListener.onPayFailture();
            }
        }
    }
    
    /**
     * All seven keys are required; any missing key makes getString throw, so null is returned.
     */
    private PayReq buildPayReq(Context context, JSONObject jsonObject) {
        try {
            PayReq request = new PayReq();
            request.appId = jsonObject.getString("appid");
            request.partnerId = jsonObject.getString("partnerid");
            request.prepayId = jsonObject.getString("prepayid");
            request.nonceStr = jsonObject.getString("noncestr");
            request.timeStamp = jsonObject.getString("timestamp");
            request.packageValue = jsonObject.getString("package");
            request.sign = jsonObject.getString("sign");
            return request;
        } catch (Exception e) {
            return null;
        }
    }
    
    public static boolean isInstallWeixin(Context context) {
        if (context == null) {
            return false;
        }
        try {
            PackageManager pm = context.getPackageManager();
            if (pm == null) {
                return false;
            }
            // getPackageInfo throws when WeChat is not installed; the catch then leads to false.
            PackageInfo pi = pm.getPackageInfo("com.tencent.mm", 0);
            return pi != null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    
    public static String formatLongToTimeStr(long l) {
        // 3,725,000 ms gives 3725 s, shown as 01:02:05; hours are not wrapped, so 100 hours prints
        // as 100.
        long second = l / 1000;
        long hour = second / 3600;
        long minute = second / 60 % 60;
        second = second % 60;
        String strtime = String.format("%02d", hour) + ":" + String.format("%02d", minute) + ":" + String.format("%02d", second);
        return strtime;
    }
    
    public static String formatLongToTimeStr2(long l) {
        // Hours are dropped: 3,725,000 ms prints 02:05.
        long second = l / 1000;
        long minute = second / 60 % 60;
        second = second % 60;
        String strtime = String.format("%02d", minute) + ":" + String.format("%02d", second);
        return strtime;
    }
    
    public static long getDate(String date) {
        return getDate("yyyyMMddHHmmss", date);
    }
    
    public static long getDate(String template, String date) {
        SimpleDateFormat sdf = new SimpleDateFormat(template, Locale.getDefault());
        try {
            Date d = sdf.parse(date);
            return d.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A string that fails to parse falls back to the current time, not an error.
        return System.currentTimeMillis();
    }
    
    public static long getHour(long endTime) {
        long l = endTime - System.currentTimeMillis();
        // Whole hours left: an end 2.5 hours ahead gives 2, and a past end gives a negative value.
        return l / 1000 / 3600;
    }
    
    public static String getNeedTime(long time) {
        return getNeedTime("yyyyMMddHHmmss", time);
    }
    
    public static String getNeedTime(String template, long time) {
        SimpleDateFormat sdf = new SimpleDateFormat(template, Locale.getDefault());
        // Formats using the device's default locale and time zone.
        return sdf.format(new Date(time));
    }
    
    
}

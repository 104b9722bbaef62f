/*
 * Connects JavaScript running in a WebView to native Android features. A page reaches a feature by
 * calling a public bridge method directly, or through postMessage, which picks the method by name
 * and argument count using reflection. Results go back to the page when callJs loads a javascript:
 * URL that carries a JSON envelope. activity, targetClass, webView and params are shared by almost
 * every method and must be set, by the four-argument constructor or by setData, before the page
 * calls in. Shorter overloads pass null to longer variants, and many of those longer variants are
 * empty here, so a subclass can override them.
 */
package oms.mmc.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.talvavan.pay.google.GooglePay;
import com.talvavan.pay.google.PayResultListener;
import com.talvavan.pay.huawei.HuaweiPay;
import com.talvavan.pay.huawei.PayCallback;
import com.talvavan.pay.model.PayParams;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

import oms.mmc.R;
import oms.mmc.util.ApkInstaller;
import oms.mmc.util.AppUtils;
import oms.mmc.util.DeviceInfoUtils;
import oms.mmc.util.DeviceUtils;
import oms.mmc.util.Logger;
import oms.mmc.util.NotificationHelper;
import oms.mmc.pay.PayIntentParams;
import oms.mmc.web.model.OrderRecoveryHelper;
import oms.mmc.web.model.UserDatabase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both interfaces with one object, so the same instance serves direct JavaScript calls
 * and the postMessage dispatcher.
 */
public class WebViewJsBridge implements MMCJsInterface, WebMessageSender {
    /**
     * Format template used when a non-empty nwVersion is given: the first %s is the callback id
     * and the second is the escaped JSON text, so the page's MMCWKEventWeb.callJsFunc routes the
     * result instead of a global function of that name.
     */
    public static final String JS_HANDLE_MESSAGE_FROM_JAVA = "javascript:MMCWKEventWeb.callJsFunc('%s', '%s');";
    /**
     * Used for toasts, dialogs, package and device lookups, and as the context that payment
     * screens start from.
     */
    protected Activity activity;
    /**
     * Source of the product id, user fields, pay flags and nwVersion; most methods dereference it
     * without a null check.
     */
    protected WebIntentParams params;
    /**
     * Passed to the payment starters as the class to launch or return to; it is only handed on
     * here, never used directly.
     */
    protected Class<?> targetClass;
    /**
     * Target of every callJs result and of the origin check that gates MMCDownLoadApp.
     */
    protected WebView webView;

    /**
     * Leaves all four fields null; setData must run before any bridge call, or the first field
     * access throws a NullPointerException.
     */
    public WebViewJsBridge() {
    }

    public WebViewJsBridge(Activity paramActivity, Class<?> paramClass, WebView paramWebView, WebIntentParams paramWebIntentParams) {
        this.activity = paramActivity;
        this.targetClass = paramClass;
        this.webView = paramWebView;
        this.params = paramWebIntentParams;
    }

    /**
     * Shows only when Logger.Debug is true and otherwise returns at once; it builds the dialog on
     * this.activity, so it needs a live activity window.
     */
    private void showDebugDialog(String paramString1, String paramString2) {
        if (!Logger.Debug) {
            return;
        }
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(this.activity);
        localBuilder.setTitle(paramString1);
        localBuilder.setMessage(paramString2);
        localBuilder.setPositiveButton(R.string.com_velviria_pay_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        localBuilder.create().show();
    }

    // Keeps the payload inside the single-quoted JavaScript string literal
    private static String escapeForJs(String text) {
        // Backslashes are doubled before quotes are escaped, so the backslash added in front of a
        // quote is not doubled again. For example a'b\c becomes a\'b\\c, which stays inside the
        // single-quoted argument.
        return text.replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * Wraps the result as {"status":status,"data":data}. Because data is a String here, a JSON
     * text passed in arrives as a quoted string value, not as a nested object. With url "cb1",
     * status 1, data "x" and an empty nwVersion, it loads
     * javascript:cb1('{"status":1,"data":"x"}').
     */
    public static void callJs(WebView webView, String url, int status, String data, String nwVersion) {
        JSONObject localJSONObject = new JSONObject();
        try {
            localJSONObject.put("status", status);
            localJSONObject.put("data", data);
        } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
        }

        // An empty or null callback id means the caller has no callback, so nothing is loaded,
        // although the envelope was still built.
        if (!TextUtils.isEmpty(url)) {
            // A non-empty nwVersion picks the MMCWKEventWeb dispatcher. Otherwise the callback id
            // itself is used as the name of a global JavaScript function.
            if (!TextUtils.isEmpty(nwVersion)) {
                String str = String.format(JS_HANDLE_MESSAGE_FROM_JAVA, new Object[]{url, escapeForJs(localJSONObject.toString())});
                webView.loadUrl(str);
            } else {
                webView.loadUrl("javascript:" + url + "('" + escapeForJs(localJSONObject.toString()) + "')");
            }
        }
    }

    /**
     * Same envelope and routing as the String overload, but data is stored as an object, so a
     * JSONObject or JSONArray is nested as real JSON. With org.json, put with a null value removes
     * the key, so "data" is left out.
     */
    public static void callJs(WebView webView, String url, int status, Object data, String nwVersion) {
        JSONObject localJSONObject = new JSONObject();
        try {
            localJSONObject.put("status", status);
            localJSONObject.put("data", data);
        } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
        }

        if (!TextUtils.isEmpty(url)) {
            if (!TextUtils.isEmpty(nwVersion)) {
                String str = String.format(JS_HANDLE_MESSAGE_FROM_JAVA, new Object[]{url, escapeForJs(localJSONObject.toString())});
                webView.loadUrl(str);
            } else {
                webView.loadUrl("javascript:" + url + "('" + escapeForJs(localJSONObject.toString()) + "')");
            }
        }
    }

    /**
     * Sends data as it is, with no status envelope. When the callback id is non-empty, data must
     * not be null, since data.toString() is called. The fourth argument plays the role of
     * nwVersion.
     */
    public static void callJs(WebView paramWebView, String callBackId, JSONObject data, String paramString3) {
        if (!TextUtils.isEmpty(callBackId)) {
            if (!TextUtils.isEmpty(paramString3)) {
                String str = String.format("javascript:MMCWKEventWeb.callJsFunc('%s', '%s');", new Object[]{callBackId, escapeForJs(data.toString())});
                paramWebView.loadUrl(str);
            } else {
                paramWebView.loadUrl("javascript:" + callBackId + "('" + escapeForJs(data.toString()) + "')");
            }
        }
    }

    /**
     * Each of the argument-less or shorter overloads from here on forwards null for the missing
     * argument, so a subclass only needs to override the longer variant.
     */
    @Override
    public void MMCCloseWindow() {
        MMCCloseWindow(null);
    }

    @Override
    public void MMCComment() {
        MMCComment(null);
    }

    @Override
    public void MMCDailySign(String callBackId) {
        MMCDailySign(callBackId, null);
    }

    /**
     * str is the download URL. The download goes through OkGo, and its callbacks drive a progress
     * notification and, once the file arrives, the installer.
     */
    @Override
    public void MMCDownLoadApp(final String str) {
        // Only a page from the start page's origin may have an app downloaded and installed.
        if (!isStartOrigin(this.webView.getUrl())) {
            return;
        }
        // Saves to a fixed name, app.apk, in the parent of the external cache directory, so each
        // download overwrites the last one. getExternalCacheDir() returns null when external
        // storage is unavailable, so this step needs it to be mounted.
        OkGo.get(str).execute(new FileCallback(this.activity.getExternalCacheDir().getParent(), "app.apk") {

            @Override
            public void downloadProgress(Progress progress) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("下载进度：");
                stringBuilder.append((int) (progress.fraction * 100.0f));
                StringBuilder stringBuilder2 = new StringBuilder();
                stringBuilder2.append((int) (progress.fraction * 100.0f));
                stringBuilder2.append("%");
                // Percent is the fraction truncated to an int. For example a fraction of 0.437
                // gives 43, with text "43%" and a maximum of 100. The same notification id is
                // cancelled in onError and onSuccess, so those calls remove this bar.
                NotificationHelper.showNotificationProgress(
                        WebViewJsBridge.this.activity.getApplicationContext(),
                        "正在下载",
                        stringBuilder2.toString(),
                        10086,
                        "lingji",
                        (int) (progress.fraction * 100.0f),
                        100);
            }

            @Override
            public void onError(Response<File> response) {
                NotificationHelper.cancleNotification(WebViewJsBridge.this.activity.getApplicationContext(), 10086);
            }

            @Override
            public void onStart(Request<File, ? extends Request> request) {
                Toast.makeText(WebViewJsBridge.this.activity,
                        "开始下载", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(Response<File> response) {
                // The notification is cleared before the install prompt. The file path is rebuilt
                // from the application context, and it names the same app.apk that the
                // FileCallback wrote.
                NotificationHelper.cancleNotification(WebViewJsBridge.this.activity.getApplicationContext(), 10086);
                ApkInstaller.installApk(WebViewJsBridge.this.activity.getApplicationContext(),
                        new File(WebViewJsBridge.this.activity.getApplicationContext().getExternalCacheDir().getParent(), "app.apk"));
            }
        });
    }

    /**
     * Returns true only when the page URL has the same scheme, host and port as params.getUrl(). A
     * null params, start URL or page URL gives false, and so does a start URL without a scheme.
     */
    private boolean isStartOrigin(String pageUrl) {
        if (this.params == null || this.params.getUrl() == null || pageUrl == null) {
            return false;
        }
        Uri start = Uri.parse(this.params.getUrl());
        Uri page = Uri.parse(pageUrl);
        // Scheme comparison is case-sensitive. Host comparison through TextUtils.equals treats two
        // null hosts as equal. getPort() is -1 when no port is written, so a start URL without a
        // port and a page URL that names the default port explicitly do not match.
        return start.getScheme() != null && start.getScheme().equals(page.getScheme())
                && TextUtils.equals(start.getHost(), page.getHost()) && start.getPort() == page.getPort();
    }

    @Override
    public String MMCGetCommonParams() {
        return MMCGetCommonParams(null);
    }

    @Override
    public void MMCGoto(String callBackId) {
        MMCGoto(callBackId, null);
    }

    @Override
    public void MMCLocalNotification(String paramString) {
        MMCLocalNotification(paramString, null);
    }

    @Override
    public void MMCLogin() {
        MMCLogin(null);
    }

    /**
     * Only shows a toast; it neither changes params nor calls back into the page.
     */
    @Override
    public void MMCLogout() {
        Toast.makeText(this.activity, "请退出登录", Toast.LENGTH_SHORT).show();
    }

    @Override
    public String MMCOnlineGetUserInfo(String paramString) {
        return MMCOnlineGetUserInfo(paramString, null);
    }

    @Override
    public void MMCOnlinePay(String paramString) {
        MMCOnlinePay(paramString, null);
    }

    @Override
    public void MMCOnlineUserInfo(String paramString) {
        MMCOnlineUserInfo(paramString, null);
    }

    @Override
    public void MMCOpenWindow(String paramString) {
        MMCOpenWindow(paramString, null);
    }

    @Override
    public void MMCRegist() {
        MMCRegist(null);
    }

    @Override
    public void MMCShare(String paramString) {
        MMCShare(paramString, null);
    }

    @Override
    public void QimingAskForWechat(String paramString) {
        QimingAskForWechat(paramString, null);
    }

    @Override
    public void QimingDashiMsg(String paramString) {
        QimingDashiMsg(paramString, null);
    }

    @Override
    public void QimingShowPaidTipsDialog(String paramString) {
        QimingShowPaidTipsDialog(paramString, null);
    }

    /**
     * Builds PayParams from the product id and the order id, adds the user id when it is
     * non-empty, and hands them to HuaweiPay.
     */
    protected void startAltChannelPay(String newOrderId, String payPoint) {
        PayParams localPayParams = PayParams.genPayParams(params.getProductId(), newOrderId);
        if (!TextUtils.isEmpty(this.params.getUserId())) {
            localPayParams.setUserId(this.params.getUserId());
        }
        // SKU is "online_" followed by the pay point; pay point 1001 gives online_1001. The same
        // rule is used in startGooglePay and for consumableSkus in MMCOnlinePay.
        String onLinesc = new StringBuilder("online_").append(payPoint).toString();
        localPayParams.setOrderId(newOrderId);
        localPayParams.setSku(onLinesc);
        // Each outcome only shows a toast, and no result is sent back to the page.
        PayCallback localPayCallback = new PayCallback() {
            @Override
            public void onCancel() {
                Toast.makeText(WebViewJsBridge.this.activity, "支付取消", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(String message) {
                Toast.makeText(WebViewJsBridge.this.activity, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String orderId) {
                Toast.makeText(WebViewJsBridge.this.activity, "支付成功", Toast.LENGTH_SHORT).show();
            }
        };
        HuaweiPay.getInstance().startPay(this.activity, localPayParams, localPayCallback);
    }

    /**
     * Goes through PayParams.startPay with targetClass. Coupon settings are added only for
     * platform 1 when both the business id and the user id are present.
     */
    protected void startDefaultPay(String newOrderId, JSONObject order) {
        try {
            // Checks that the payment activity class is on the classpath. If it is missing,
            // ClassNotFoundException is printed and no payment starts.
            Class.forName("com.talvavan.pay.PayActivity");
            PayParams localPayParams = PayParams.genPayParams(this.params.getProductId(), newOrderId);
            if (!TextUtils.isEmpty(this.params.getUserId())) {
                localPayParams.setUserId(this.params.getUserId());
            }
            // A missing, empty or non-numeric order_platform_id falls back to platform 1. For
            // example "abc" gives 1 and coupons may apply, while "3" gives 3 and coupons are
            // skipped.
            String orderPlatformStr = order.optString("order_platform_id");
            int orderPlatform;
            if (!TextUtils.isEmpty(orderPlatformStr)) {
                try {
                    orderPlatform = Integer.parseInt(orderPlatformStr);
                } catch (Exception localException) {
                    orderPlatform = 1;
                }
            } else {
                orderPlatform = 1;
            }
            if (orderPlatform == 1) {
                if ((!TextUtils.isEmpty(this.params.getBussinessId()))
                        && (!TextUtils.isEmpty(this.params.getUserId()))) {
                    localPayParams.setUseCoupon(true);
                    localPayParams.setCouponAppId(this.params.getBussinessId());
                    localPayParams.setCouponRule(this.params.getRuleId());
                    // Both extend fields are set to empty strings explicitly rather than left
                    // unset.
                    localPayParams.setCouponExtend("");
                    localPayParams.setCouponExtend2("");
                }
            }
            PayParams.startPay(this.activity, localPayParams, this.targetClass);
            return;
        } catch (ClassNotFoundException localClassNotFoundException) {
            localClassNotFoundException.printStackTrace();
        }
    }

    /**
     * Mirrors startAltChannelPay but goes through GooglePay. The success callback receives the
     * Purchase and SkuDetails, yet it only shows a toast.
     */
    protected void startGooglePay(String newOrderId, String payPoint) {
        PayParams localPayParams = PayParams.genPayParams(this.params.getProductId(), newOrderId);
        if (!TextUtils.isEmpty(this.params.getUserId())) {
            localPayParams.setUserId(this.params.getUserId());
        }
        String onLinesc = new StringBuilder("online_").append(payPoint).toString();
        localPayParams.setOrderId(newOrderId);
        localPayParams.setSku(onLinesc);
        PayResultListener localPayResultListener = new PayResultListener() {
            @Override
            public void onCancel() {
                Toast.makeText(WebViewJsBridge.this.activity, "支付取消", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(String message) {
                Toast.makeText(WebViewJsBridge.this.activity, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String orderId, Purchase purchase, SkuDetails skuDetails) {
                Toast.makeText(WebViewJsBridge.this.activity, "支付成功", Toast.LENGTH_SHORT).show();
            }
        };
        GooglePay.getInstance().startPay(this.activity, localPayParams, localPayResultListener);
    }

    @Override
    public String getAppInfo() {
        return getAppInfo(null);
    }

    /**
     * Used by getAppInfo(String). pluginid joins the product id, "@" and the package name, so
     * product 123 gives "123@" followed by the package.
     */
    public JSONObject getAppJson() {
        JSONObject localJSONObject = new JSONObject();
        try {
            localJSONObject.put("pluginid", new StringBuilder(String.valueOf(this.params.getProductId())).append("@").append(this.activity.getPackageName()).toString());
            localJSONObject.put("appname", AppUtils.getAppName(this.activity));
            localJSONObject.put("appversion", AppUtils.getVersionName(this.activity));
        } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
        }
        return localJSONObject;
    }

    /**
     * Used by MMCGetCommonParams(String); it carries only the version name.
     */
    public JSONObject getCommonJson() {
        JSONObject localJSONObject = new JSONObject();
        try {
            localJSONObject.put("appversion", AppUtils.getVersionName(this.activity));
        } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
        }
        return localJSONObject;
    }

    @Override
    public String getDeviceInfo() {
        return getDeviceInfo(null);
    }

    /**
     * Device details for getDeviceInfo(String). The key "module" carries Build.MODEL and
     * "systemversion" carries Build.VERSION.RELEASE. "platform" is always the string "2".
     */
    public JSONObject getDeviceJson() {
        JSONObject localJSONObject = new JSONObject();
        try {
            localJSONObject.put("pluginid", new StringBuilder(String.valueOf(this.params.getProductId())).append("@").append(this.activity.getPackageName()).toString());
            localJSONObject.put("udid", DeviceUtils.getUUID(this.activity));
            localJSONObject.put("deviceid", DeviceInfoUtils.getDeviceUtdid(this.activity));
            localJSONObject.put("module", Build.MODEL);
            localJSONObject.put("language", DeviceInfoUtils.getDeviceLanguage(this.activity));
            localJSONObject.put("area", DeviceInfoUtils.getDeviceCountry(this.activity));
            localJSONObject.put("systemversion", Build.VERSION.RELEASE);
            localJSONObject.put("platform", "2");
        } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
        }
        return localJSONObject;
    }

    @Override
    public String getLastUserInfoFromApp() {
        return getLastUserInfoFromApp(null);
    }

    /**
     * Unlike getUserJson, which sends the birthday as seconds, this sends it as text in the
     * pattern yyyy-MM-dd-HH-mm-ss, or "0" when no birthday is set.
     */
    public JSONObject getLastUserJson() {
        JSONObject localJSONObject = new JSONObject();
        // A new formatter on each call, because SimpleDateFormat is not thread-safe. It formats in
        // the device's default time zone and locale.
        SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        try {
            localJSONObject.put("name", this.params.getUserName() == null ? "" : this.params.getUserName());
            String str;
            if (this.params.getBirthday() == 0L) {
                str = "0";
            } else {
                str = localSimpleDateFormat.format(new Date(this.params.getBirthday()));
            }
            localJSONObject.put("birthday", str);
            localJSONObject.put("sex", this.params.getGender());
        } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
        }
        return localJSONObject;
    }

    /**
     * Parses the page's JSON query and reads a stored user from UserDatabase, which
     * MMCOnlineUserInfo fills. optInt and optString give 0 and "" for missing keys.
     */
    public JSONObject getOnlineUserJson(String str) {
        JSONObject result = new JSONObject();
        try {
            JSONObject paramsJSON = new JSONObject(str);
            int type = paramsJSON.optInt("userType");
            String name = paramsJSON.optString("cesuanName");
            String cesuanType = paramsJSON.optString("cesuanType");
            result = UserDatabase.getInstance(this.activity.getApplicationContext()).
                    getUserStrFromdb(type, name, cesuanType);
        } catch (Exception localException2) {
            if (Logger.Debug) {
                showDebugDialog("调用MMCOnlineGetUserInfo方法", "参数有错误:" + str);
            }
        }

        return result;
    }

    @Override
    public String getUserInfo() {
        return getUserInfo(null);
    }

    /**
     * Birthday goes out as whole seconds, 0 when unset. The integer division truncates, so 1500 ms
     * becomes 1.
     */
    public JSONObject getUserJson() {
        JSONObject localJSONObject = new JSONObject();
        try {
            localJSONObject.put("name", this.params.getUserName() == null ? "" : this.params.getUserName());
            long l;
            if (this.params.getBirthday() == 0L) {
                l = 0L;
            } else {
                l = this.params.getBirthday() / 1000L;
            }
            localJSONObject.put("birthday", l);
            localJSONObject.put("sex", this.params.getGender());
        } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
        }
        return localJSONObject;
    }

    /**
     * Expects JSON with methodName and optional params and callBackID, and calls the public method
     * of that name on this object or its subclass. A missing methodName, an unknown method, or an
     * exception thrown inside the invoked method is caught and printed, and nothing is returned to
     * the page.
     */
    @Override
    public void postMessage(String parms) {
        try {
            JSONObject paramsJSON = new JSONObject(parms);
            String methodName = paramsJSON.getString("methodName");
            String args = paramsJSON.optString("params");
            String callBackId = paramsJSON.optString("callBackID");
            // Params count as absent when they are missing, empty or exactly "{}". A body with
            // spaces such as "{ }" still counts as a parameter.
            boolean hasParam = !TextUtils.isEmpty(args) && !"{}".equals(args);   //是否存在参数
            boolean hasImpl = !TextUtils.isEmpty(callBackId);  //方法是否有回调Id
            Method method = null;
            // With a callback but no params, the one-String overload is chosen and receives the
            // callback id. For example methodName "getAppInfo" with callBackID "cb7" calls
            // getAppInfo("cb7"), which answers through callJs.
            if (hasParam) {  //有参数
                if (hasImpl) {  //有CallBackId
                    method = getClass().getMethod(methodName, String.class, String.class);
                } else {
                    method = getClass().getMethod(methodName, String.class);
                }
            } else {         //无参数
                if (hasImpl) {
                    method = getClass().getMethod(methodName, String.class);
                } else {
                    method = getClass().getMethod(methodName);
                }
            }
            if (method != null) {
                method.setAccessible(true);
                if (hasParam) {
                    if (hasImpl) {
                        // Page params are always passed first and the callback id second, whatever
                        // the target's parameter names say.
                        method.invoke(this, args, callBackId);
                    } else {
                        method.invoke(this, args);
                    }
                } else {
                    if (hasImpl) {
                        method.invoke(this, callBackId);
                    } else {
                        // A null argument array is treated by Method.invoke like an empty one,
                        // which suits the no-argument overload chosen above.
                        method.invoke(this, null);
                    }
                }
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    /**
     * Same assignments as the four-argument constructor, returning this so creation and setup can
     * be chained after the no-argument constructor.
     */
    public WebViewJsBridge setData(Activity paramActivity, Class<?> paramClass, WebView webView,
                                   WebIntentParams paramWebIntentParams) {
        this.activity = paramActivity;
        this.targetClass = paramClass;
        this.webView = webView;
        this.params = paramWebIntentParams;
        return this;
    }

    /**
     * Acts only when Logger.Debug is on; in a release build it does nothing.
     */
    @Override
    public void showAd() {
        if (Logger.Debug) {
            Toast.makeText(this.activity, "弹出广告,覆写盖方法然后处理回调", Toast.LENGTH_SHORT).show();
            // Posting puts the loadUrl call in the WebView's message queue, so it runs on the
            // view's thread.
            this.webView.post(new Runnable() {
                @Override
                public void run() {
                    WebViewJsBridge.this.webView.loadUrl("javascript:showAdCallback()");
                }
            });
        }
    }

    /**
     * Returns the JSON text and also sends it through the String callJs overload. With a null
     * callBackId, as from the no-argument overload, callJs loads nothing and only the return value
     * is used.
     */
    @Override
    public String MMCGetCommonParams(String callBackId) {
        JSONObject localJSONObject = getCommonJson();
        callJs(this.webView, callBackId, 1, localJSONObject.toString(), this.params.getNwVersion());
        return localJSONObject.toString();
    }

    /**
     * The first argument is the JSON query and the second is the callback id. On a parse failure
     * the page receives and gets back "{}".
     */
    @Override
    public String MMCOnlineGetUserInfo(String paramString1, String paramString2) {
        JSONObject localJSONObject = getOnlineUserJson(paramString1);
        callJs(this.webView, paramString2, 1, localJSONObject.toString(), this.params.getNwVersion());
        return localJSONObject.toString();
    }

    /**
     * Picks a payment path from params.getPayVersion(). Version 1 fills PayIntentParams. Version 3
     * goes to GooglePay when isgm() is true, to HuaweiPay when Huawei pay is enabled, and to
     * startDefaultPay otherwise. Every other version goes to startDefaultPay.
     */
    @Override
    public void MMCOnlinePay(String parmaStr, String callBackId) {
        if (Logger.Debug) {
            Toast.makeText(this.activity, "请求支付数据：" + parmaStr, Toast.LENGTH_SHORT).show();
        }
        try {
            JSONObject order = new JSONObject(parmaStr);
            // getString throws when order_id is absent, which lands in the catch below. An empty
            // value is stopped by the check that follows.
            String onlineOrderId = order.getString("order_id");
            if (TextUtils.isEmpty(onlineOrderId)) {
                Toast.makeText(this.activity, "参数错误", Toast.LENGTH_SHORT).show();
                return;
            }
            if (this.params.getPayVersion() == 1) {
                PayIntentParams intentParams = new PayIntentParams();
                intentParams.productid = this.params.getProductId();
                intentParams.onLineParamsKey = "web_payment";
                intentParams.isWxPayV3 = this.params.isWxV3();
                intentParams.onLineOrderId = onlineOrderId;
                // pay_point is required on this path; if it is absent, the JSONException lands in
                // the same catch and no payment starts.
                intentParams.onLineServerId = order.getString("pay_point");

                String orderPlatformStr = order.optString("order_platform_id");
                if (!TextUtils.isEmpty(orderPlatformStr)) {
                    try {
                        intentParams.orderPlatformid = Integer.parseInt(orderPlatformStr);
                    } catch (Exception localException2) {
                        // not a number: the default platform stays
                    }
                }

                // In gm mode only Alipay, according to params, and the gm channel stay on; WeChat
                // and UnionPay are switched off.
                if (this.params.isgm()) {
                    intentParams.enableAliPay = this.params.isEnableAliPay();
                    intentParams.enabGmPay = true;
                    intentParams.enabWxPay = false;
                    intentParams.enabUnionPay = false;
                } else {
                    intentParams.enableAliPay = this.params.isEnableAliPay();
                    intentParams.enabWxPay = this.params.isEnabWxPay();
                    intentParams.enabUnionPay = this.params.isEnabUnionPay();
                    intentParams.enabGmPay = false;
                }

                intentParams.hiddenPrice = this.params.isHiddenPrice();

                intentParams.useAndroidM = this.params.isUseAndroidM();
                intentParams.serviceContent = OrderRecoveryHelper.generateOnlinesc(this.activity,
                        intentParams.onLineOrderId);
                // One consumable SKU, built the same way as in startGooglePay, so pay point 1001
                // gives online_1001.
                String[] skus = new String[1];
                skus[0] = "online_" + intentParams.onLineServerId;
                intentParams.consumableSkus = skus;
                PayIntentParams.startPay(this.activity, intentParams, this.targetClass);
            } else if (this.params.getPayVersion() == 3) {
                if (this.params.isgm()) {
                    // Here a missing pay_point throws, while an empty one only shows a debug
                    // toast.
                    String payPoint = order.getString("pay_point");
                    if (!TextUtils.isEmpty(payPoint)) {
                        startGooglePay(onlineOrderId, payPoint);
                    } else {
                        if (Logger.Debug) {
                            Toast.makeText(this.activity, "请传递带有pay_point的正确的Json", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (this.params.isEnableHuaweiPay()) {
                    String payPoint = order.getString("pay_point");
                    if (!TextUtils.isEmpty(payPoint)) {
                        startAltChannelPay(onlineOrderId, payPoint);
                    } else {
                        if (Logger.Debug) {
                            Toast.makeText(this.activity, "请传递带有pay_point的正确的Json", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    startDefaultPay(onlineOrderId, order);
                }
            } else {
                // Covers every pay version other than 1 and 3, and it needs no pay_point.
                startDefaultPay(onlineOrderId, order);
            }
        } catch (Exception parseJsonError) {
            parseJsonError.printStackTrace();
            if (Logger.Debug) {
                Toast.makeText(this.activity, "请传递带有order_id的正确的Json", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Stores the raw JSON text from the page; getOnlineUserJson later reads from the same
     * UserDatabase.
     */
    @Override
    public void MMCOnlineUserInfo(String paramString1, String paramString2) {
        UserDatabase.getInstance(this.activity.getApplicationContext()).insertUserData(paramString1);
    }

    /**
     * Like the three getters below, it sends the JSON to the callback and also returns it. The
     * page can use either the return value or the callback; with a null id only the return value
     * is produced.
     */
    @Override
    public String getAppInfo(String paramString) {
        JSONObject localJSONObject = getAppJson();
        callJs(this.webView, paramString, 1, localJSONObject.toString(), this.params.getNwVersion());
        return localJSONObject.toString();
    }

    @Override
    public String getDeviceInfo(String paramString) {
        JSONObject localJSONObject = getDeviceJson();
        WebViewJsBridge.callJs(this.webView, paramString, 1, localJSONObject.toString(),
                this.params.getNwVersion());
        return localJSONObject.toString();
    }

    @Override
    public String getLastUserInfoFromApp(String paramString) {
        JSONObject localJSONObject = getLastUserJson();
        callJs(this.webView, paramString, 1, localJSONObject.toString(), this.params.getNwVersion());
        return localJSONObject.toString();
    }

    @Override
    public String getUserInfo(String paramString) {
        JSONObject localJSONObject = getUserJson();
        callJs(this.webView, paramString, 1, localJSONObject.toString(), this.params.getNwVersion());
        return localJSONObject.toString();
    }

    /**
     * Does nothing here. This and the empty methods below end the delegation chains above, and a
     * subclass overrides them to act on the call.
     */
    @Override
    public void MMCCloseWindow(String callBackId) {

    }

    @Override
    public void MMCComment(String callBackId) {

    }

    @Override
    public void MMCDailySign(String callBackId, String nwVersion) {

    }

    @Override
    public void MMCGoto(String callBackId, String nwVersion) {

    }

    @Override
    public void MMCLocalNotification(String callBackId, String nwVersion) {

    }

    @Override
    public void MMCLogin(String callBackId) {

    }

    @Override
    public void MMCOpenWindow(String callBackId, String nwVersion) {

    }

    @Override
    public void MMCRegist(String callBackId) {

    }

    /**
     * The short MMCShare overload passes its one argument as shareDataInStr with a null
     * callBackId. postMessage passes params first and the callback id second, in the same order.
     */
    @Override
    public void MMCShare(String shareDataInStr, String callBackId) {

    }

    /**
     * postMessage fills name with the page's params and wechatId with the callback id, since it
     * passes arguments by position only.
     */
    @Override
    public void QimingAskForWechat(String name, String wechatId) {

    }

    @Override
    public void QimingDashiMsg(String name, String wechatId) {

    }

    @Override
    public void QimingShowPaidTipsDialog(String name, String wechatId) {

    }
}

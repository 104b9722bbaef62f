/*
 * Wraps the account server's auth endpoints as static, asynchronous OkGo HTTP calls. Each method
 * builds a GET, POST or PUT for one path. It attaches the default headers that OrderApi generates
 * for the app host, method and path, adds query or form parameters, and hands the caller's
 * StringCallback to execute. Access tokens come either from arguments or from LoginManager2's
 * message handler at call time, and several login and registration calls append analytics visitor
 * and product ids when they exist. A few flows chain requests: reqForgetEmail checks account state
 * before resetting a password, and uploadInfo starts the push-token upload and the order sync
 * together.
 */
package com.velviria.talvavan.login.http;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.talvavan.pay.ToastHelper;
import com.talvavan.pay.order.OrderApi;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.PutRequest;
import com.velviria.talvavan.login.msg.LoginManager2;
import com.velviria.push.core.stats.PushHelper;

import oms.mmc.util.AnalyticsIdManager;

public class LoginApi {

    /**
     * Process-wide static flag: setDebug overwrites it for every caller, and being public it can
     * also be assigned directly.
     */
    public static boolean debug = false;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    /**
     * 获取uuid
     *
     * @param context  context
     * @param callback StringCallback
     */
    public static void reqUuid(Context context, StringCallback callback) {
        // Only the default headers are sent; the raw response string reaches the callback as-is.
        GetRequest<String> getRequest = OkGo.<String>get(OrderApi.genUrl("/auth/uuid"));
        // The path given here must match the one passed to genUrl, because the headers are
        // generated for that exact method and path; changing one without the other produces
        // headers computed for a different endpoint.
        HttpHeaders map = OrderApi.genDefaultHeads(OrderApi.getAppHost(), getRequest.getMethod().toString(), "/auth/uuid");
        getRequest.headers(map);
        getRequest.execute(callback);
    }

    /**
     * 获取图片验证码
     *
     * @param context  context
     * @param callback StringCallback
     */
    public static void reqPicVerifyCode(Context context, String uuID, StringCallback callback) {
        GetRequest<String> getRequest = OkGo.<String>get(OrderApi.genUrl("/auth/verify/code"));
        HttpHeaders map = OrderApi.genDefaultHeads(OrderApi.getAppHost(), getRequest.getMethod().toString(), "/auth/verify/code");
        getRequest.headers(map);
        // As a GET, uuid travels as a query parameter rather than in a form body.
        getRequest.params("uuid", uuID);
        getRequest.execute(callback);
    }

    /**
     * 发送短信
     *
     * @param context    context
     * @param uuID       uuid
     * @param callback   StringCallback
     * @param verifyCode 图片验证码
     * @param phone      手机号
     */
    public static void reqVerifyCode(Context context, String uuID, String verifyCode, String phone, boolean simpleServiceMode, StringCallback callback) {
        PostRequest<String> postRequest = OkGo.<String>post(OrderApi.genUrl("/auth/sms"));
        HttpHeaders map = OrderApi.genDefaultHeads(OrderApi.getAppHost(), postRequest.getMethod().toString(), "/auth/sms");
        postRequest.headers(map);
        postRequest.params("phone", phone);
        // The boolean picks the phone region tag: true sends mainland, false sends oversea.
        postRequest.params("phone_type", simpleServiceMode ? "mainland" : "oversea");
        // TextUtils.isEmpty treats null and "" alike, so a missing uuid or picture code drops the
        // field entirely; an SMS request can therefore go out with only phone and phone_type.
        if (!TextUtils.isEmpty(uuID)) {
            postRequest.params("uuid", uuID);
        }
        if (!TextUtils.isEmpty(verifyCode)) {
            postRequest.params("verify_code", verifyCode);
        }
        postRequest.execute(callback);
    }

    public static void reqLogout(Context context, String email) {
    }

    /**
     * 注册用户
     *
     * @param context
     * @param account
     * @param sms
     * @param psw
     * @param isEmail
     */
    public static void reqRegister(Context context, String account, String sms, String psw, boolean isEmail, StringCallback callback) {
        // isEmail selects both endpoint and field names: email sign-up posts email, code, and the
        // password twice (as password and password_confirmation) to /auth/user, while phone
        // sign-up posts phone, code and a single password to /auth/user/quick.
        if (isEmail) {
            PostRequest<String> postRequest = OkGo.<String>post(OrderApi.genUrl("/auth/user"));
            HttpHeaders map = OrderApi.genDefaultHeads(OrderApi.getAppHost(), postRequest.getMethod().toString(), "/auth/user");
            postRequest.headers(map);
            postRequest.params("email", account);
            postRequest.params("code", sms);
            postRequest.params("password", psw);
            postRequest.params("password_confirmation", psw);
            // The visitor id is read twice, once for the emptiness check and once for the value;
            // it is added only when non-empty, so devices without one send no visitor_id key.
            if (!TextUtils.isEmpty(AnalyticsIdManager.getInstance().getVisitorId(context))) {
                postRequest.params("visitor_id", AnalyticsIdManager.getInstance().getVisitorId(context));
            }
            // The product_id parameter carries the LTV id from AnalyticsIdManager, again only when
            // non-empty.
            if (!TextUtils.isEmpty(AnalyticsIdManager.getInstance().getLtvId(context))) {
                postRequest.params("product_id", AnalyticsIdManager.getInstance().getLtvId(context));
            }
            postRequest.execute(callback);
        } else {
            // The same /auth/user/quick path is used by reqLogin for quick phone login.
            PostRequest<String> postRequest = OkGo.<String>post(OrderApi.genUrl("/auth/user/quick"));
            HttpHeaders map = OrderApi.genDefaultHeads(OrderApi.getAppHost(), postRequest.getMethod().toString(), "/auth/user/quick");
            postRequest.headers(map);
            postRequest.params("phone", account);
            postRequest.params("code", sms);
            postRequest.params("password", psw);
            if (!TextUtils.isEmpty(AnalyticsIdManager.getInstance().getVisitorId(context))) {
                postRequest.params("visitor_id", AnalyticsIdManager.getInstance().getVisitorId(context));
            }
            if (!TextUtils.isEmpty(AnalyticsIdManager.getInstance().getLtvId(context))) {
                postRequest.params("product_id", AnalyticsIdManager.getInstance().getLtvId(context));
            }
            postRequest.execute(callback);
        }
    }

    /**
     * 第三方登陆
     *
     * @param context
     * @param info    第三方登陆信息
     */
    public static void reqThirdLogin(Context context, ThirdUserInFo info, String phone, String code, StringCallback callback) {
        PostRequest<String> postRequest = OkGo.<String>post(OrderApi.genUrl("/auth/user/third"));
        HttpHeaders map = OrderApi.genDefaultHeads(OrderApi.getAppHost(), postRequest.getMethod().toString(), "/auth/user/third");
        postRequest.headers(map);
        // info must be non-null, since getPlatform is called straight away. Platform codes map to
        // register_type as 1 wechat, 2 qq, 3 sina, 4 facebook, 5 google; any other code sends no
        // register_type. Only wechat also sends union_id.
        if (info.getPlatform() == 2) {
            postRequest.params("register_type", "qq");
        } else if (info.getPlatform() == 1) {
            postRequest.params("register_type", "wechat");
            postRequest.params("union_id", info.getUnionid());
        } else if (info.getPlatform() == 3) {
            postRequest.params("register_type", "sina");
        } else if (info.getPlatform() == 4) {
            postRequest.params("register_type", "facebook");
        } else if (info.getPlatform() == 5) {
            postRequest.params("register_type", "google");
        }
        // These four profile fields are sent for every platform, straight from info with no
        // emptiness check.
        postRequest.params("open_id", info.getOpenid());
        postRequest.params("nickname", info.getNickName());
        postRequest.params("avatar", info.getAvatar());
        postRequest.params("gender", info.getGender());
        if (!TextUtils.isEmpty(phone)) {
            // The phone argument may hold an email address instead: any value containing @ is sent
            // under email, anything else under phone, and an empty value sends neither.
            if (phone.contains("@")) {
                postRequest.params("email", phone);
            } else {
                postRequest.params("phone", phone);
            }
        }
        // info's own email is added after the phone/email routing above and under the same key.
        if (!TextUtils.isEmpty(info.getEmail())) {
            postRequest.params("email", info.getEmail());
        }
        if (!TextUtils.isEmpty(code)) {
            postRequest.params("code", code);
        }
        if (!TextUtils.isEmpty(AnalyticsIdManager.getInstance().getVisitorId(context))) {
            postRequest.params("visitor_id", AnalyticsIdManager.getInstance().getVisitorId(context));
        }
        if (!TextUtils.isEmpty(AnalyticsIdManager.getInstance().getLtvId(context))) {
            postRequest.params("product_id", AnalyticsIdManager.getInstance().getLtvId(context));
        }
        postRequest.execute(callback);
    }

    /**
     * 第三方登陆 账号状态校验
     *
     * @param context
     * @param info
     */
    public static void reqThirdLoginState(Context context, ThirdUserInFo info, StringCallback callback) {
        // Same path as reqThirdLogin but as a GET, so the headers are generated for GET and the
        // parameters go into the query string. Only register_type, open_id and the analytics ids
        // are sent; wechat gets no union_id here.
        GetRequest<String> postRequest = OkGo.<String>get(OrderApi.genUrl("/auth/user/third"));
        HttpHeaders map = OrderApi.genDefaultHeads(OrderApi.getAppHost(), postRequest.getMethod().toString(), "/auth/user/third");
        postRequest.headers(map);
        if (info.getPlatform() == 2) {
            postRequest.params("register_type", "qq");
        } else if (info.getPlatform() == 1) {
            postRequest.params("register_type", "wechat");
        } else if (info.getPlatform() == 3) {
            postRequest.params("register_type", "sina");
        } else if (info.getPlatform() == 4) {
            postRequest.params("register_type", "facebook");
        } else if (info.getPlatform() == 5) {
            postRequest.params("register_type", "google");
        }
        postRequest.params("open_id", info.getOpenid());
        if (!TextUtils.isEmpty(AnalyticsIdManager.getInstance().getVisitorId(context))) {
            postRequest.params("visitor_id", AnalyticsIdManager.getInstance().getVisitorId(context));
        }
        if (!TextUtils.isEmpty(AnalyticsIdManager.getInstance().getLtvId(context))) {
            postRequest.params("product_id", AnalyticsIdManager.getInstance().getLtvId(context));
        }
        postRequest.execute(callback);
    }

    /**
     * 获取用户信息
     *
     * @param context
     * @param token
     */
    public static void reqUserInFo(Context context, String token, StringCallback callback) {
        GetRequest<String> getRequest = OkGo.<String>get(OrderApi.genUrl("/auth/user/info"));
        HttpHeaders map = OrderApi.genDefaultHeads(OrderApi.getAppHost(), getRequest.getMethod().toString(), "/auth/user/info");
        getRequest.headers(map);
        // The caller's token is attached as an access_token header in addition to the default
        // headers.
        getRequest.headers("access_token", token);
        getRequest.execute(callback);
    }

    /**
     * 登录
     *
     * @param context
     * @param isQuick
     * @param account
     * @param psw
     */
    public static void reqLogin(Context context, boolean isQuick, String account, String psw, StringCallback callback) {
        // One variable feeds both genUrl and genDefaultHeads, so URL and headers always name the
        // same endpoint whichever branch is taken.
        String url = "/auth/user/password";
        if (isQuick) {
            url = "/auth/user/quick";
        }
        PostRequest<String> postRequest = OkGo.<String>post(OrderApi.genUrl(url));
        HttpHeaders map = OrderApi.genDefaultHeads(OrderApi.getAppHost(), postRequest.getMethod().toString(), url);
        postRequest.headers(map);
        // In quick mode psw actually carries the SMS code and is sent as code alongside phone;
        // otherwise account and password go to the password endpoint.
        if (isQuick) {
            postRequest.params("phone", account);
            postRequest.params("code", psw);
        } else {
            postRequest.params("account", account);
            postRequest.params("password", psw);
        }
        if (!TextUtils.isEmpty(AnalyticsIdManager.getInstance().getVisitorId(context))) {
            postRequest.params("visitor_id", AnalyticsIdManager.getInstance().getVisitorId(context));
        }
        if (!TextUtils.isEmpty(AnalyticsIdManager.getInstance().getLtvId(context))) {
            postRequest.params("product_id", AnalyticsIdManager.getInstance().getLtvId(context));
        }
        postRequest.execute(callback);
    }

    /**
     * 发送邮件
     *
     * @param email
     * @param callback
     */
    public static void sendEmail(String email, StringCallback callback) {
        // No access token is attached; only the email address is posted.
        PostRequest<String> postRequest = OkGo.<String>post(OrderApi.genUrl("/auth/email"));
        HttpHeaders map = OrderApi.genDefaultHeads(OrderApi.getAppHost(), postRequest.getMethod().toString(), "/auth/email");
        postRequest.headers(map);
        postRequest.params("email", email);
        postRequest.execute(callback);
    }

    /**
     * 邮箱绑定接口
     *
     * @param email
     * @param code
     * @param callback
     */
    public static void bindEmail(String email, String code, StringCallback callback) {
        PostRequest<String> postRequest = OkGo.<String>post(OrderApi.genUrl("/auth/user/email"));
        HttpHeaders map = OrderApi.genDefaultHeads(OrderApi.getAppHost(), postRequest.getMethod().toString(), "/auth/user/email");
        postRequest.headers(map);
        // The token is read from LoginManager2's handler at call time rather than passed in, so it
        // reflects whatever session is current when bindEmail runs.
        postRequest.headers("access_token", LoginManager2.getMsgHandler().getToken());
        postRequest.params("email", email);
        postRequest.params("code", code);
        postRequest.execute(callback);
    }

    /**
     * 邮箱登录时，帐号状态（是否已注册）校验
     *
     * @param context  context
     * @param account  account
     * @param callback StringCallback
     */
    public static void reqAccountState(Context context, String account, StringCallback callback) {
        // Account is sent as a query parameter of this GET; interpreting the registered or
        // unregistered state is left to the callback.
        GetRequest<String> getRequest = OkGo.<String>get(OrderApi.genUrl("/auth/user/account/state"));
        HttpHeaders map = OrderApi.genDefaultHeads(OrderApi.getAppHost(), getRequest.getMethod().toString(), "/auth/user/account/state");
        getRequest.headers(map);
        getRequest.params("account", account);
        getRequest.execute(callback);
    }

    /**
     * 忘记密码
     *
     * @param context  context
     * @param account  account
     * @param callback StringCallback
     */
    public static void reqForget(Context context, String account, boolean accountType, String code, String psw, StringCallback callback) {
        // Same endpoint as the email reset in reqForgetEmail; here account, password, type and
        // code are all sent unconditionally.
        PostRequest<String> postRequest = OkGo.<String>post(OrderApi.genUrl("/auth/user/password/forget"));
        HttpHeaders map = OrderApi.genDefaultHeads(OrderApi.getAppHost(), postRequest.getMethod().toString(), "/auth/user/password/forget");
        postRequest.headers(map);
        postRequest.params("account", account);
        postRequest.params("password", psw);
        postRequest.params("type", accountType ? "phone" : "phone");
        postRequest.params("code", code);
        postRequest.execute(callback);
    }


    /**
     * 忘记密码复用邮箱接口
     *
     * @param context  context
     * @param account  account
     * @param callback StringCallback
     */
    public static void reqForgetEmail(Context context, String account, String psw, String code, StringCallback callback) {
        // Two-step flow: the account-state request runs first, and the reset request is built only
        // inside its success callback, so the two never overlap.
        reqAccountState(context, account, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // The captured account, psw and code are posted with type fixed to email. The
                // caller's callback receives the reset response, never the state-check response.
                PostRequest<String> postRequest = OkGo.<String>post(OrderApi.genUrl("/auth/user/password/forget"));
                HttpHeaders map = OrderApi.genDefaultHeads(OrderApi.getAppHost(), postRequest.getMethod().toString(), "/auth/user/password/forget");
                postRequest.headers(map);
                postRequest.params("account", account);
                postRequest.params("password", psw);
                postRequest.params("type", "email");
                postRequest.params("code", code);
                postRequest.execute(callback);
            }

            @Override
            public void onError(Response<String> response) {
                // When the state check fails, a toast shows the message extracted by ErrorUtil,
                // and the caller's callback is never invoked, so callers must not wait on it for
                // completion.
                ToastHelper.show(context, com.lzy.okgo.utils.ErrorUtil.getErrorInfo(response).getMsg());
            }
        });
    }

    /**
     * 修改密码
     *
     * @param context  context
     * @param token    token
     * @param callback StringCallback
     */
    public static void reqModifiedPassword(Context context, String token, String oldPsw, String newPsw, StringCallback callback) {
        // newPsw is sent twice as password and password_confirmation, and the oldPsw argument is
        // sent under the code field.
        PostRequest<String> postRequest = OkGo.<String>post(OrderApi.genUrl("/auth/user/password/reset"));
        HttpHeaders map = OrderApi.genDefaultHeads(OrderApi.getAppHost(), postRequest.getMethod().toString(), "/auth/user/password/reset");
        postRequest.headers(map);
        postRequest.headers("access_token", token);
        postRequest.params("password", newPsw);
        postRequest.params("password_confirmation", newPsw);
        postRequest.params("code", oldPsw);
        postRequest.execute(callback);
    }

    /**
     * 修改手机号
     *
     * @param context  context
     * @param newPhone newPhone
     * @param callback StringCallback
     */
    public static void reqModifyPhone(Context context, String newPhone, String smsCode, StringCallback callback) {
        PostRequest<String> postRequest = OkGo.<String>post(OrderApi.genUrl("/auth/user/phone"));
        HttpHeaders map = OrderApi.genDefaultHeads(OrderApi.getAppHost(), postRequest.getMethod().toString(), "/auth/user/phone");
        postRequest.headers(map);
        // Like bindEmail, this takes the access token from LoginManager2 at call time instead of
        // an argument.
        postRequest.headers("access_token", LoginManager2.getMsgHandler().getToken());
        postRequest.params("phone", newPhone);
        postRequest.params("code", smsCode);
        postRequest.execute(callback);
    }


    /**
     * 修改用户信息
     *
     * @param context  context
     * @param token
     * @param info
     * @param callback StringCallback
     */
    public static void reqModifiedUserInFo(Context context, String token, TalvavanUserInFo info, StringCallback callback) {
        // PUT sends the whole profile in one request. An empty or null nickname is replaced by a
        // fixed default name, so the nickname field is never empty.
        PutRequest<String> putRequest = OkGo.<String>put(OrderApi.genUrl("/auth/user/info"));
        HttpHeaders map = OrderApi.genDefaultHeads(OrderApi.getAppHost(), putRequest.getMethod().toString(), "/auth/user/info");
        putRequest.headers(map);
        putRequest.headers("access_token", token);
        if (TextUtils.isEmpty(info.getNickName())) {
            putRequest.params("nickname", "星语用户");
        } else {
            putRequest.params("nickname", info.getNickName());
        }
        putRequest.params("gender", info.getGender());
        putRequest.params("birthday", info.getBirthday());
        if (TextUtils.isEmpty(info.getNickName())) {
            putRequest.params("realname", "星语用户");
        } else {
            putRequest.params("realname", info.getNickName());
        }
        putRequest.params("marriage", info.getMarried());
        putRequest.params("job", info.getWorkStatus());
        putRequest.params("province", info.getProvince());
        putRequest.params("city", info.getCity());
        putRequest.params("area", info.getArea());
        // avatar is omitted when empty, while every other profile field below is sent even if
        // blank.
        if (!TextUtils.isEmpty(info.getAvatar())) {
            putRequest.params("avatar", info.getAvatar());
        }
        putRequest.params("birth_province", info.getBirthProvince());
        putRequest.params("birth_city", info.getBirthCity());
        putRequest.params("birth_area", info.getBirthArea());
        putRequest.execute(callback);
    }

    /**
     * 刷新token
     *
     * @param context
     * @param access_token
     * @param refreshToken
     * @param callback     StringCallback
     */
    public static void reqRefreshToken(Context context, String access_token, String refreshToken, StringCallback callback) {
        // The current access token goes in the header and the refresh token in the form body.
        PostRequest<String> postRequest = OkGo.<String>post(OrderApi.genUrl("/auth/token"));
        HttpHeaders map = OrderApi.genDefaultHeads(OrderApi.getAppHost(), postRequest.getMethod().toString(), "/auth/token");
        postRequest.headers(map);
        postRequest.headers("access_token", access_token);
        postRequest.params("refresh_token", refreshToken);
        postRequest.execute(callback);
    }

    /**
     * 同步订单接口
     *
     * @param context
     * @param callback StringCallback
     */
    public static void orderSync(Context context, StringCallback callback) {
        PostRequest<String> postRequest = OkGo.<String>post(OrderApi.genUrl("/auth/order"));
        HttpHeaders map = OrderApi.genDefaultHeads(OrderApi.getAppHost(), postRequest.getMethod().toString(), "/auth/order");
        postRequest.headers(map);
        // Without a stored token the method returns before execute, so nothing is sent and the
        // callback is never called.
        String token = LoginManager2.getMsgHandler().getToken();
        if (!TextUtils.isEmpty(token)) {
            postRequest.headers("access_token", token);
        } else {
            return;
        }
        // The library's cache mode and cache time are set just before execution.
        postRequest.cacheMode(CacheMode.VALID_FOR_TODAY);
        postRequest.cacheTime(2);
        postRequest.execute(callback);
    }

    /**
     * 获取位置信息
     */
    public static void reqLocation(Context context, StringCallback callback) {
        // Uses an absolute external URL instead of genUrl, and sends no default headers.
        GetRequest<String> getRequest = OkGo.<String>get("https://api.position.example/v3/position.json");
        // IF_NONE_CACHE_REQUEST answers from the OkGo cache when a valid entry exists and only
        // hits the network otherwise. cacheTime is in milliseconds: 7200000 ms is 2 hours.
        getRequest.cacheMode(CacheMode.IF_NONE_CACHE_REQUEST);
        getRequest.cacheTime(7200000L);
        getRequest.execute(callback);
    }

    /**
     * 上传token
     *
     * @param context
     * @param callback StringCallback
     */
    @Deprecated
    public static void uploadToken(Context context, StringCallback callback) {
        PostRequest<String> postRequest = OkGo.<String>post(OrderApi.genUrl("/auth/push/collect"));
        HttpHeaders map = OrderApi.genDefaultHeads(OrderApi.getAppHost(), postRequest.getMethod().toString(), "/auth/push/collect");
        postRequest.headers(map);
        // Both the device push token and the access token are required; if either is empty the
        // method returns without sending and without calling the callback.
        String token = PushHelper.getDeviceToken(context);
        String acc_token = LoginManager2.getMsgHandler().getToken();
        if (!TextUtils.isEmpty(acc_token) && !TextUtils.isEmpty(token)) {
            postRequest.headers("access_token", acc_token);
        } else {
            return;
        }
        postRequest.cacheMode(CacheMode.VALID_FOR_TODAY);
        postRequest.params("push_type", "umeng");
        postRequest.params("token", token);
        // Build.MODEL reports the device model string to the server.
        postRequest.params("device_name", Build.MODEL);
        postRequest.cacheTime(2);
        postRequest.execute(callback);
    }


    /**
     * 上传token
     *
     * @param context
     * @param callback StringCallback
     */
    public static void uploadTokenV2(Context context, StringCallback callback) {
        PostRequest<String> postRequest = OkGo.<String>post(OrderApi.genUrl("/auth/push/collect/v2"));
        HttpHeaders map = OrderApi.genDefaultHeads(OrderApi.getAppHost(), postRequest.getMethod().toString(), "/auth/push/collect/v2");
        postRequest.headers(map);
        // Unlike uploadToken, a missing device token does not stop the request; the token
        // parameter is simply left out.
        String token = PushHelper.getDeviceToken(context);
        postRequest.headers("access_token", LoginManager2.getMsgHandler().getToken());
        postRequest.params("push_type", "umeng");
        if (!TextUtils.isEmpty(token)) {
            postRequest.params("token", token);
        }
        postRequest.params("device_name", Build.MODEL);
        postRequest.cacheMode(CacheMode.VALID_FOR_TODAY);
        postRequest.cacheTime(2);
        postRequest.execute(callback);
    }


    /**
     * Starts the push-token upload and the order sync back to back with no ordering between them,
     * and discards both responses through empty callbacks.
     */
    public static void uploadInfo(Context context) {
        uploadTokenV2(context, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
            }
        });
        orderSync(context, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
            }
        });
    }


    /**
     * 上传订单信息
     *
     * @param context
     * @param callback StringCallback
     */
    public static void sendOrder(Context context, String phone, String remark, ThirdUserInFo info, StringCallback callback) {
        // Posts phone and remark, plus any stored old user info and a type tag derived from the
        // third-party info.
        PostRequest<String> postRequest = OkGo.<String>post(OrderApi.genUrl("/auth/work"));
        HttpHeaders map = OrderApi.genDefaultHeads(OrderApi.getAppHost(), postRequest.getMethod().toString(), "/auth/work");
        postRequest.headers(map);
        postRequest.params("phone", phone);
        postRequest.params("remark", remark);
        // Old user info comes from the message handler's click handler and is added only when
        // non-empty.
        String oldInfo = LoginManager2.getMsgHandler().getMsgClick().getOldUserInfo(context);
        if (!TextUtils.isEmpty(oldInfo)) {
            postRequest.params("info", oldInfo);
        }
        // info may be null here, which falls through to type other. Only codes 1 (wechat), 2 (qq)
        // and 3 (sina) send open_id, and wechat also sends union_id; codes 4 and 5 are sent as
        // other, unlike in reqThirdLogin.
        if (info != null && info.getPlatform() == 2) {
            postRequest.params("open_id", info.getOpenid());
            postRequest.params("type", "qq");
        } else if (info != null && info.getPlatform() == 1) {
            postRequest.params("open_id", info.getOpenid());
            postRequest.params("union_id", info.getUnionid());
            postRequest.params("type", "wechat");
        } else if (info != null && info.getPlatform() == 3) {
            postRequest.params("open_id", info.getOpenid());
            postRequest.params("type", "sina");
        } else {
            postRequest.params("type", "other");
        }
        postRequest.execute(callback);
    }
}

/*
 * Runs the account flows of the login module: registration, password login, third-party login,
 * password reset, verification codes, profile edits and logout. Most methods check input through
 * InputValidator, show the shared progress dialog and send a LoginApi request. Each async callback
 * first returns early if the Context is finishing, then hides the dialog and shows a tip or passes
 * the result on. Password and third-party logins both end in loginResultHandle, which replaces the
 * stored session, fetches the profile, reports statistics, broadcasts the login and closes the
 * screen. Picture captchas go through getUuid and then PicVerifyCallback and
 * PicVerifyResponseCallback.
 */
package com.velviria.talvavan.login.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.talvavan.pay.ToastHelper;
import com.talvavan.pay.order.OrderApi;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.utils.ErrorUtil;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.velviria.base.http.HttpCallback;
import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.check.InputValidator;
import com.velviria.talvavan.login.base.TipUtil;
import com.velviria.talvavan.login.fragment.BindPhoneFragment;
import com.velviria.talvavan.login.fragment.FeedbackFragment;
import com.velviria.talvavan.login.fragment.QuickLoginBaseFragment;
import com.velviria.talvavan.login.http.TalvavanUserInFo;
import com.velviria.talvavan.login.http.LoginApi;
import com.velviria.talvavan.login.http.ResponseParser;
import com.velviria.talvavan.login.http.ThirdUserInFo;
import com.velviria.talvavan.login.http.TokenModel;
import com.velviria.talvavan.login.msg.LoginDelegate;
import com.velviria.talvavan.login.msg.LoginMsgHandler;
import com.velviria.talvavan.login.ui.LoginDisplayActivity;
import oms.mmc.span.OnlineParamManager;
import oms.mmc.span.StatisticsHelper;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginManager2 {
    /**
     * After a completed login, loginResultHandle reads this flag. False, the default, finishes the
     * host Activity. True only dismisses attached QuickLoginBaseFragment dialogs, so the hosting
     * screen stays open.
     */
    private boolean dismissFragmentsOnly = false;

    private void collectLoginEvent(String type) {
        LoginStatistics.collectLogin(type);
    }

    public LoginManager2() {
    }

    public LoginManager2(boolean dismissFragmentsOnly) {
        this.dismissFragmentsOnly = dismissFragmentsOnly;
    }

    /**
     * Reports the user cached in LoginMsgHandler, not fetched here, as an added user when isNew is
     * true and as an updated user otherwise, then always sends a link event. It returns without
     * reporting when nobody is logged in or no user info is cached. Labels come from resource
     * arrays indexed by the stored codes.
     */
    public static void collectUserInfo(Context context, boolean isNew) {
        LoginMsgHandler msgHandler = LoginMsgHandler.getMsgHandler();
        if (!msgHandler.isLogin()) {
            return;
        }
        TalvavanUserInFo loginInfo = msgHandler.getUserInFo();
        if (loginInfo == null) {
            return;
        }

        String[] marryArray = context.getResources().getStringArray(R.array.talvavan_login_marry_array);
        String marry = "";
        int index = loginInfo.getMarried();
        // Only married codes below 3 pick a label from the array; any other code reports an empty
        // string. For example, code 1 picks marryArray[1].
        if (index < 3) {
            marry = marryArray[index];
        }

        String[] workArray = context.getResources().getStringArray(R.array.talvavan_login_work_array);
        String work = "";
        // Work-status codes 0 and 1 both map to index 0, and higher codes shift down by one: code
        // 5 gives workArray[4]. An index outside 0..7 leaves the label empty.
        int wIndex = loginInfo.getWorkStatus() == 0 ? 0 : loginInfo.getWorkStatus() - 1;

        if (wIndex <= 7 && wIndex >= 0) {
            work = workArray[wIndex];
        }

        String birthday = LoginUtils.getFormatDate(loginInfo.getBirthday(), loginInfo.getTimezone(), "");
        String gender;
        // Gender code 2 gets the unknown-gender label and code 1 gets male. Every other value,
        // including 0, is reported as female.
        if (loginInfo.getGender() == 2) {
            gender = "未知性别";
        } else {
            gender = loginInfo.getGender() == 1 ? "男" : "女";
        }
        if (isNew) {
            LoginStatistics.collectUserAdd(loginInfo, birthday, gender, marry, work);
        } else {
            LoginStatistics.collectUserUpdate(loginInfo, birthday, gender, marry, work);
        }
        LoginStatistics.collectUserLink(loginInfo);
    }

    /**
     * A single dialog is reused by every request of this instance. showDialog creates it lazily
     * with the Context of its first call, so later calls from another Context reuse that same
     * dialog.
     */
    protected ProgressDialog progressDialog;

    /**
     * A null Context counts as finishing. An Activity counts as finishing when it is finishing or,
     * from API 17, destroyed. Any other Context, such as an application context, counts as alive.
     * Every network callback checks this before touching UI.
     */
    public static boolean isFinishing(Context context) {
        if (context == null) {
            return true;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return true;
            }
            // Activity.isDestroyed exists only from API 17, so older devices rely on isFinishing
            // alone.
            if (Build.VERSION.SDK_INT >= 17) {
                return activity.isDestroyed();
            }
        }
        return false;
    }

    /**
     * Does nothing for a null or non-Activity Context, so callers passing an application context
     * keep running without closing anything.
     */
    protected void finishActivity(Context context) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    protected void dismissFragments(Context context) {
        if (context == null) {
            return;
        }
        if (context instanceof FragmentActivity) {
            FragmentManager supportFragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
            List<Fragment> fragments = supportFragmentManager.getFragments();
            // Only QuickLoginBaseFragment instances are dismissed. dismissAllowingStateLoss avoids
            // the exception a plain dismiss throws after the Activity has saved its state.
            for (Fragment fragment : fragments) {
                if (fragment instanceof QuickLoginBaseFragment) {
                    QuickLoginBaseFragment base = (QuickLoginBaseFragment) fragment;
                    base.dismissAllowingStateLoss();
                }
            }
        }
    }

    /**
     * Shows the dialog, requests a uuid and extracts it from the "data" field of the JSON body
     * with ResponseParser. An empty uuid shows the network-failure tip and never calls callBack. A
     * JSON error is only printed, which also leaves callBack uncalled.
     */
    protected void getUuid(Context context, HttpCallback<String> callBack) {
        showDialog(context);
        final TipUtil tipUtil = TipUtil.getTipUtil();
        LoginApi.reqUuid(context, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // If the screen is gone, the dialog is left as it is and nothing is reported.
                if (LoginManager2.isFinishing(context)) {
                    return;
                }
                dismissDialog();
                try {
                    String body = response.body();
                    JSONObject jsonObject = new JSONObject(body);
                    String data = jsonObject.getString("data");
                    String uuid = ResponseParser.convertToUUID(data);
                    if (TextUtils.isEmpty(uuid)) {
                        tipUtil.showMsg(context, R.string.talvavan_login_hint_net_fail);
                        return;
                    }
                    callBack.onSuccess(uuid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                if (LoginManager2.isFinishing(context)) {
                    return;
                }
                dismissDialog();
                tipUtil.showMsg(context, ErrorUtil.getErrorInfo(response).getMsg());
            }

        });
    }

    /**
     * Picture captchas take two requests. First getUuid fetches a uuid, then PicVerifyCallback
     * requests the image for it and finally hands the bitmap and uuid to callback.
     */
    public void reqPicVerifyCode(Context context, VerifyCodeCallback callback) {
        TipUtil tipUtil = TipUtil.getTipUtil();
        getUuid(context, new PicVerifyCallback(this, context, callback, tipUtil));
    }

    public void reqVerifyCode(final Context context, String verifyType, String countryCode,
                              String phoneOrEmail, final boolean hasPicVerify, final VerifyCodeCallback callback) {
        showDialog(context);
        final TipUtil tipUtil = TipUtil.getTipUtil();

        if (phoneOrEmail.contains("@")) {
            LoginApi.sendEmail(phoneOrEmail, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    if (LoginManager2.isFinishing(context)) {
                        return;
                    }
                    dismissDialog();
                    if (callback != null) {
                        callback.hasSendCode();
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    if (LoginManager2.isFinishing(context)) {
                        return;
                    }
                    dismissDialog();
                    ErrorUtil.ErrorInfo errorInfo = ErrorUtil.getErrorInfo(response);
                    // Error code 304072 switches to the picture-captcha flow with the same
                    // callback instead of showing the server message.
                    if (errorInfo.getCode() == 304072) {
                        reqPicVerifyCode(context, callback);
                    } else {
                        tipUtil.showMsg(context, errorInfo.getMsg());
                    }
                }
            });
        } else {
            LoginApi.reqVerifyCode(context, verifyType, countryCode, phoneOrEmail, hasPicVerify, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    if (LoginManager2.isFinishing(context)) {
                        return;
                    }
                    dismissDialog();
                    if (callback != null) {
                        callback.hasSendCode();
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    if (LoginManager2.isFinishing(context)) {
                        return;
                    }
                    dismissDialog();
                    ErrorUtil.ErrorInfo errorInfo = ErrorUtil.getErrorInfo(response);
                    // Same handling as the email branch: code 304072 starts the picture-captcha
                    // flow and any other code shows the server message.
                    if (errorInfo.getCode() == 304072) {
                        reqPicVerifyCode(context, callback);
                    } else {
                        tipUtil.showMsg(context, errorInfo.getMsg());
                    }
                }
            });
        }

    }


    /**
     * Validates the email or phone first and then password1 with a first flag of true. password2
     * then goes through registerpasswordOK on its own. If any check fails the method returns
     * before the dialog is shown or a request is sent. Both passwords are sent to reqRegister.
     */
    public void registerHandle(final Context context, String account, String password1, String password2, boolean hasPicVerify, boolean isEmail) {
        final TipUtil tipUtil = TipUtil.getTipUtil();
        final LoginDelegate msgClick = LoginMsgHandler.getMsgHandler().getMsgClick();
        if (isEmail) {
            if (!InputValidator.emailOK(context, account) || !InputValidator.passwordOK(context, true, password1)) {
                return;
            }
        } else {
            if (!InputValidator.phoneNumOK(context, hasPicVerify, account) || !InputValidator.passwordOK(context, true, password1)) {
                return;
            }
        }

        if (!InputValidator.registerpasswordOK(context, password2)) {
            return;
        }

        showDialog(context);
        LoginApi.reqRegister(context, account, password1, password2, isEmail, new StringCallback() {

            @Override
            public void onError(Response<String> response) {
                if (LoginManager2.isFinishing(context)) {
                    return;
                }
                dismissDialog();
                tipUtil.showMsg(context, R.string.talvavan_login_hint_regist_fail);
            }

            @Override
            public void onSuccess(Response<String> response) {
                if (LoginManager2.isFinishing(context)) {
                    return;
                }
                dismissDialog();

                // Email registration stores no token. It shows success, routes to the old login
                // screen through the delegate, if one is set, and closes this screen.
                if (isEmail) {
                    tipUtil.showMsg(context, R.string.talvavan_login_hint_regist_succ);
                    if (msgClick != null) {
                        msgClick.goOldLogin(context);
                    }
                    finishActivity(context);
                } else {
                    try {
                        String body = response.body();
                        JSONObject jsonObject = new JSONObject(body);
                        String data = jsonObject.getString("data");
                        // ResponseParser derives the token string from data and parses it into a
                        // TokenModel. A null model is treated as a failed registration and no
                        // session is stored.
                        String token = ResponseParser.getAddTimeTokenStr(data);
                        TokenModel model = ResponseParser.convertToToken(token);
                        if (model == null) {
                            tipUtil.showMsg(context, R.string.talvavan_login_hint_regist_fail);
                            return;
                        }
                        LoginMsgHandler loginManager = LoginMsgHandler.getMsgHandler();
                        // quit runs before saveTokenModel so that any previous session is cleared
                        // before the new token is stored.
                        loginManager.quit(context);
                        loginManager.saveTokenModel(context, token, model);
                        tipUtil.showMsg(context, R.string.talvavan_login_hint_regist_succ);
                        LoginStatistics.collectRegister();
                        if (msgClick != null) {
                            // After a phone registration the delegate is asked to open the profile
                            // screen, passing true, before this screen closes.
                            msgClick.goProfile(context, true);
                        }

                        finishActivity(context);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 检查邮箱或者手机号是否注册
     *
     * @param context
     * @param email_phone
     * @param callback
     */
    public void reqAccountStatus(final Context context, String email_phone, RegistCheckCallback callback) {
        // The body is never read. Any error, including a network failure, reports not registered,
        // and any success reports registered. callback must not be null.
        showDialog(context);

        LoginApi.reqAccountState(context, email_phone, new StringCallback() {

            @Override
            public void onError(Response<String> response) {
                if (LoginManager2.isFinishing(context)) {
                    return;
                }
                dismissDialog();
                callback.hasRegist(false);
            }

            @Override
            public void onSuccess(Response<String> response) {
                if (LoginManager2.isFinishing(context)) {
                    return;
                }
                dismissDialog();
                callback.hasRegist(true);
            }
        });
    }

    /**
     * Phone login checks the number with phoneNumOK and any other login uses accountOK. The
     * password check receives isPhoneLogin, so the two modes may apply different rules. The login
     * event is recorded before the request is sent.
     */
    public void loginHandle(final Context context, final String phoneOrEmail, String password, boolean hasPicVerify, final boolean isPhoneLogin) {
        if (isPhoneLogin) {
            if (!InputValidator.phoneNumOK(context, hasPicVerify, phoneOrEmail)) {
                return;
            }
        } else {
            if (!InputValidator.accountOK(context, phoneOrEmail)) {
                return;
            }
        }

        if (!InputValidator.passwordOK(context, isPhoneLogin, password)) {
            return;
        }

        showDialog(context);
        if (isPhoneLogin) {
            collectLoginEvent("phone");
        } else {
            collectLoginEvent("username");
        }

        LoginApi.reqLogin(context, isPhoneLogin, phoneOrEmail, password, new StringCallback() {

            @Override
            public void onError(Response<String> response) {
                if (LoginManager2.isFinishing(context)) {
                    return;
                }
                dismissDialog();
                ErrorUtil.ErrorInfo errorInfo = ErrorUtil.getErrorInfo(response);
                // Error code 304025 opens FeedbackFragment instead of showing a toast with the
                // server message.
                if (errorInfo.getCode() == 304025) {
                    LoginDisplayActivity.goDisplay(context, FeedbackFragment.class);
                } else {
                    ToastHelper.show(context, errorInfo.getMsg());
                }
            }

            @Override
            public void onSuccess(final Response<String> response) {
                if (LoginManager2.isFinishing(context)) {
                    return;
                }
                dismissDialog();
                // Any exception is caught here, including ones thrown inside loginResultHandle. A
                // parse failure is only printed, and the success statistics below still fire.
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    String data = jsonObject.getString("data");
                    loginResultHandle(context, data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The login-way event gets a quick-login label for phone login and an
                // account-login label otherwise. A success event follows either way.
                if (isPhoneLogin) {
                    StatisticsHelper.onEvent(context, "plug_login_way", "快捷登录");
                } else {
                    StatisticsHelper.onEvent(context, "plug_login_way", "账号登录");
                }
                StatisticsHelper.onEvent(context, "plug_login_success");
            }
        });
    }

    /**
     * phoneCode is validated with passwordOK. password1 goes through registerpasswordOK and must
     * match password2 under registerpasswordOK2. Only password1 is sent to the server.
     */
    public void forgetHandle(final Context context, String phoneNum, String phoneCode, String password1, String password2, boolean isOverseas) {
        final TipUtil tipUtil = TipUtil.getTipUtil();
        if (!InputValidator.phoneNumOK(context, isOverseas, phoneNum)) {
            return;
        }
        if (!InputValidator.passwordOK(context, true, phoneCode)) {
            return;
        }
        if (!InputValidator.registerpasswordOK(context, password1)) {
            return;
        }
        if (!InputValidator.registerpasswordOK2(context, password1, password2)) {
            return;
        }

        showDialog(context);
        LoginApi.reqForget(context, phoneNum, isOverseas, phoneCode, password1, new StringCallback() {

            @Override
            public void onError(Response<String> response) {
                if (LoginManager2.isFinishing(context)) {
                    return;
                }
                dismissDialog();
                tipUtil.showMsg(context, ErrorUtil.getErrorInfo(response).getMsg());
            }

            @Override
            public void onSuccess(Response<String> response) {
                if (LoginManager2.isFinishing(context)) {
                    return;
                }
                dismissDialog();
                // A successful reset ends the local session with quit before the screen closes, so
                // the user has to log in again with the new password.
                LoginMsgHandler.getMsgHandler().quit(context);
                tipUtil.showMsg(context, R.string.talvavan_login_hint_forgot_succ);
                finishActivity(context);
            }
        });
    }

    /**
     * token is validated with registerpasswordOK and password1 with passwordOK. stringCallback
     * must be non-null. It receives the raw response either way, and an error also shows the
     * network-failure tip.
     */
    public void forgetEmailHandle(final Context context, String email, String token, String password1, StringCallback stringCallback) {
        final TipUtil tipUtil = TipUtil.getTipUtil();
        if (!InputValidator.emailOK(context, email)) {
            return;
        }

        if (!InputValidator.registerpasswordOK(context, token)) {
            return;
        }
        if (!InputValidator.passwordOK(context, true, password1)) {
            return;
        }

        showDialog(context);
        LoginApi.reqForgetEmail(context, email, token, password1, new StringCallback() {

            @Override
            public void onError(Response<String> response) {
                if (LoginManager2.isFinishing(context)) {
                    return;
                }
                dismissDialog();
                stringCallback.onError(response);
                tipUtil.showMsg(context, R.string.talvavan_login_hint_net_fail);
            }

            @Override
            public void onSuccess(Response<String> response) {
                if (LoginManager2.isFinishing(context)) {
                    return;
                }
                dismissDialog();
                stringCallback.onSuccess(response);
            }
        });
    }

    /**
     * Shared by loginHandle and thirdLogin. The order matters: the old session is cleared and the
     * new token saved before getUserInFo runs, because getUserInFo reads the stored token and
     * returns silently when it is empty. A null TokenModel shows the login-failure tip and stores
     * nothing.
     */
    public void loginResultHandle(final Context context, String data) {
        final TipUtil tipUtil = TipUtil.getTipUtil();
        String token = ResponseParser.getAddTimeTokenStr(data);
        TokenModel model = ResponseParser.convertToToken(token);
        if (model == null) {
            tipUtil.showMsg(context, R.string.talvavan_login_hint_login_fail);
            return;
        }
        final LoginMsgHandler msgHandler = LoginMsgHandler.getMsgHandler();
        msgHandler.quit(context);
        msgHandler.saveTokenModel(context, token, model);

        getUserInFo(context, new UserInfoCallback() {
            @Override
            public void onReceivedUserInFo(TalvavanUserInFo userInFo) {
                if (LoginManager2.isFinishing(context)) {
                    return;
                }
                if (userInFo == null) {
                    // A missing profile, for example when ResponseParser returns null, discards
                    // the just-saved token again, so no half-logged-in session remains.
                    msgHandler.quit(context);
                    tipUtil.showMsg(context, R.string.talvavan_login_hint_login_fail);
                    return;
                }
                // The profile screen opens only when LoginUtils reports the profile needs
                // completing, the online parameter "login_goProfile" is exactly "true" (its
                // default) and a delegate is registered. Broadcasting and closing happen
                // regardless.
                String goProfileKey = OnlineParamManager.getInstance().getKey(context, "login_goProfile", "true");
                LoginDelegate msgClick = msgHandler.getMsgClick();
                if (LoginUtils.needComplete(userInFo) && goProfileKey.equals("true") && msgClick != null) {
                    msgClick.goProfile(context, true);
                }
                collectUserInfo(context, true);
                Intent intent = new Intent();
                // Login broadcasts carry type 1 and logout broadcasts carry type 2 on the same
                // action, along with the sender's package name.
                intent.setAction("mmc.talvavan.login.action");
                if (context != null && context.getPackageName() != null) {
                    intent.putExtra("talvavan_login_pkg", context.getPackageName());
                }
                intent.putExtra("talvavan_login_type", 1);
                context.sendBroadcast(intent);

                // dismissFragmentsOnly decides whether the whole Activity closes or only its
                // quick-login fragments.
                if (!dismissFragmentsOnly) {
                    finishActivity(context);
                } else {
                    dismissFragments(context);
                }
            }
        });
    }

    /**
     * Without a stored token the method returns without broadcasting or calling the server.
     * Otherwise it broadcasts type 2, records the logout and fires reqLogout without a callback.
     */
    public static void logout(Context context) {
        LoginMsgHandler loginManager = LoginMsgHandler.getMsgHandler();
        String token = loginManager.getToken();
        if (TextUtils.isEmpty(token)) {
            return;
        }

        Intent intent = new Intent();
        intent.setAction("mmc.talvavan.login.action");
        intent.putExtra("talvavan_login_pkg", context.getPackageName());
        intent.putExtra("talvavan_login_type", 2);
        context.sendBroadcast(intent);

        LoginStatistics.collectLogout();
        LoginApi.reqLogout(context, token);
    }

    /**
     * Returns without showing anything and without calling callback when no token is stored. On
     * success the raw data string and the parsed user are saved together, then callback gets the
     * parsed user, which may be null. On a JSON error or a request error, callback is not called.
     */
    public void getUserInFo(final Context context, final UserInfoCallback callback) {
        LoginMsgHandler loginManager = LoginMsgHandler.getMsgHandler();
        final String token = loginManager.getToken();

        if (TextUtils.isEmpty(token)) {
            return;
        }

        showDialog(context);
        LoginApi.reqUserInFo(context, token, new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                if (LoginManager2.isFinishing(context)) {
                    return;
                }
                dismissDialog();
                ToastHelper.show(context, ErrorUtil.getErrorInfo(response).getMsg());
            }

            @Override
            public void onSuccess(Response<String> response) {
                if (LoginManager2.isFinishing(context)) {
                    return;
                }
                dismissDialog();
                try {
                    final JSONObject jsonObject = new JSONObject(response.body());
                    final TalvavanUserInFo reqInfo = ResponseParser.convertToTalvavanUser(jsonObject.getString("data"));
                    LoginMsgHandler msgHandler = LoginMsgHandler.getMsgHandler();
                    msgHandler.saveUserInFo(context, jsonObject.getString("data"), reqInfo);
                    if (callback != null) {
                        callback.onReceivedUserInFo(reqInfo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * verifyCode is validated with passwordOK. No dialog is shown and no finishing check is made;
     * callback receives the raw LoginApi response.
     */
    public void modifyPhone(Context context, boolean isOverseas, String phone, String verifyCode, StringCallback callback) {
        if (!InputValidator.phoneNumOK(context, isOverseas, phone)) {
            return;
        }
        if (!InputValidator.passwordOK(context, true, verifyCode)) {
            return;
        }
        LoginApi.reqModifyPhone(context, phone, verifyCode, callback);
    }

    /**
     * password is validated with passwordOK. callback must be non-null. On error it gets the
     * response and the network-failure tip is also shown; on success it gets the response and
     * nothing else happens.
     */
    public void bindEmail(final Context context, String email, String password, final StringCallback callback) {
        final TipUtil tipUtil = TipUtil.getTipUtil();
        if (!InputValidator.emailOK(context, email)) {
            return;
        }

        if (!InputValidator.passwordOK(context, true, password)) {
            return;
        }

        showDialog(context);
        LoginApi.bindEmail(email, password, new StringCallback() {

            @Override
            public void onError(Response<String> response) {
                if (LoginManager2.isFinishing(context)) {
                    return;
                }
                dismissDialog();
                callback.onError(response);
                tipUtil.showMsg(context, R.string.talvavan_login_hint_net_fail);
            }

            @Override
            public void onSuccess(Response<String> response) {
                if (LoginManager2.isFinishing(context)) {
                    return;
                }
                dismissDialog();
                callback.onSuccess(response);
            }
        });
    }

    /**
     * Without a token, callback immediately receives null. Statistics are reported from the cached
     * user before the request, not from loginInfo. On success the profile is fetched again through
     * getUserInFo, which updates the cache and then calls callback. On error only a tip is shown
     * and callback is not called.
     */
    public void modifiedUserInFo(final Context context, TalvavanUserInFo loginInfo, final UserInfoCallback callback) {
        LoginMsgHandler loginManager = LoginMsgHandler.getMsgHandler();

        final String token = loginManager.getToken();

        if (TextUtils.isEmpty(token)) {
            if (callback != null) {
                callback.onReceivedUserInFo(null);
            }
            return;
        }
        collectUserInfo(context, false);

        showDialog(context);
        LoginApi.reqModifiedUserInFo(context, token, loginInfo, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (LoginManager2.isFinishing(context)) {
                    return;
                }
                dismissDialog();
                getUserInFo(context, callback);
            }

            @Override
            public void onError(Response<String> response) {
                if (LoginManager2.isFinishing(context)) {
                    return;
                }
                dismissDialog();
                TipUtil.getTipUtil().showMsg(context, ErrorUtil.getErrorInfo(response).getMsg());
            }
        });
    }

    /**
     * Returns silently without a token. The old password is validated with passwordOK. The new one
     * must pass registerpasswordOK and match conPassword under registerpasswordOK2. Success shows
     * the same tip as a password reset and closes the screen.
     */
    public void modifiedPassword(final Context context, String oldPassword, String newPassword, String conPassword) {
        final TipUtil tipUtil = TipUtil.getTipUtil();
        final LoginMsgHandler loginManager = LoginMsgHandler.getMsgHandler();

        final String token = loginManager.getToken();

        if (TextUtils.isEmpty(token)) {
            return;
        }

        if (!InputValidator.passwordOK(context, true, oldPassword)) {
            return;
        }
        if (!InputValidator.registerpasswordOK(context, newPassword)) {
            return;
        }

        if (!InputValidator.registerpasswordOK2(context, newPassword, conPassword)) {
            return;
        }

        showDialog(context);
        LoginApi.reqModifiedPassword(context, token, oldPassword, newPassword, new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                if (LoginManager2.isFinishing(context)) {
                    return;
                }
                tipUtil.showMsg(context, ErrorUtil.getErrorInfo(response).getMsg());
                dismissDialog();
            }

            @Override
            public void onSuccess(Response<String> response) {
                if (LoginManager2.isFinishing(context)) {
                    return;
                }
                dismissDialog();
                tipUtil.showMsg(context, R.string.talvavan_login_hint_forgot_succ);
                finishActivity(context);
            }
        });
    }

    public void dismissDialog() {
        // Does nothing when the dialog's own Context reports finishing. Otherwise it dismisses the
        // dialog only when it is showing, so repeated calls are harmless.
        if (progressDialog != null && isFinishing(progressDialog.getContext())) {
            return;
        }
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    public void showDialog(Context context) {
        // Does nothing for a finishing Context. The showing check means nested requests, such as
        // thirdLoginHandle followed by thirdLogin, share one visible dialog.
        if (isFinishing(context)) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(context.getString(R.string.talvavan_login_waiting_text));
        }
        if (progressDialog.isShowing()) {
            return;
        }
        progressDialog.show();
    }

    public void thirdLoginHandle(final Context context, final ThirdUserInFo thirdUser) {
        showDialog(context);

        // Platform codes 1 to 5 record wechat, qq, weibo, facebook and google. Any other code
        // sends the request without recording a login event.
        if (thirdUser.getPlatform() == 1) {
            collectLoginEvent("wechat");
        } else if (thirdUser.getPlatform() == 2) {
            collectLoginEvent("qq");
        } else if (thirdUser.getPlatform() == 3) {
            collectLoginEvent("weibo");
        } else if (thirdUser.getPlatform() == 4) {
            collectLoginEvent("facebook");
        } else if (thirdUser.getPlatform() == 5) {
            collectLoginEvent("google");
        }

        LoginApi.reqThirdLoginState(context, thirdUser, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // A successful state check goes straight to thirdLogin with empty account and
                // password. There is no finishing check and the dialog is not dismissed first;
                // thirdLogin's showDialog finds it already showing.
                thirdLogin(context, thirdUser, "", "");
            }

            @Override
            public void onError(Response<String> response) {
                if (LoginManager2.isFinishing(context)) {
                    return;
                }
                dismissDialog();
                ErrorUtil.ErrorInfo errorInfo = ErrorUtil.getErrorInfo(response);
                // Opens BindPhoneFragment with the serialized thirdUser and type "phone", shows
                // the server message and closes the current screen.
                if (errorInfo.getCode() == 304026) { //去绑定 (因为phone)
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", thirdUser);
                    bundle.putString("type", "phone");
                    LoginDisplayActivity.goDisplay(context, BindPhoneFragment.class, bundle);
                    ToastHelper.show(context, errorInfo.getMsg());
                    finishActivity(context);
                } else if (errorInfo.getCode() == 304017) {
                    // For code 304017, a third-party user without an email goes to binding with
                    // type "email". One with an email proceeds to thirdLogin as if the check had
                    // passed.
                    if (TextUtils.isEmpty(thirdUser.getEmail())) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", thirdUser);
                        bundle.putString("type", "email");
                        LoginDisplayActivity.goDisplay(context, BindPhoneFragment.class, bundle);
                        ToastHelper.show(context, errorInfo.getMsg());
                        finishActivity(context);
                    } else {
                        thirdLogin(context, thirdUser, "", "");
                    }
                } else if (errorInfo.getCode() == 304025) {
                    // Code 304025 opens FeedbackFragment with the third-party user, but the
                    // current screen stays open and no message is shown.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", thirdUser);
                    LoginDisplayActivity.goDisplay(context, FeedbackFragment.class, bundle);
                } else {
                    ToastHelper.show(context, errorInfo.getMsg());
                }
            }
        });
    }

    /**
     * The account and password are sent along with thirdUser; thirdLoginHandle always passes empty
     * strings. The "data" field of a successful response goes to loginResultHandle, and a JSON
     * error is only printed.
     */
    public void thirdLogin(final Context context, ThirdUserInFo thirdUser, String account, String password) {
        showDialog(context);

        LoginApi.reqThirdLogin(context, thirdUser, account, password, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (LoginManager2.isFinishing(context)) {
                    return;
                }
                dismissDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    String data = jsonObject.getString("data");
                    loginResultHandle(context, data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                if (LoginManager2.isFinishing(context)) {
                    return;
                }
                dismissDialog();
                ToastHelper.show(context, ErrorUtil.getErrorInfo(response).getMsg());
            }
        });

    }

    /**
     * Builds the avatar upload directly with OkGo rather than through LoginApi, and with no dialog
     * or finishing check. callBack receives the raw response. Without a stored token the method
     * returns and callBack is never called.
     */
    public void upUserImg(final Context context, File file, StringCallback callBack) {
        LoginMsgHandler loginManager = LoginMsgHandler.getMsgHandler();

        final String token = loginManager.getToken();

        if (TextUtils.isEmpty(token)) {
            return;
        }

        String uri = OrderApi.genUrl("/auth/user/avatar");
        PostRequest<String> post = OkGo.post(uri);
        String host = OrderApi.getAppHost();
        // The method string comes from the request itself and is passed to genDefaultHeads
        // together with the host and the same path used in the URL.
        String method = post.getMethod().toString();
        post.headers(OrderApi.genDefaultHeads(host, method, "/auth/user/avatar"));
        post.headers("access_token", token);
        // The file goes under the "file" parameter name, next to the access_token header added
        // above.
        post.params("file", file);
        post.execute(callBack);
    }

    public interface RegistCheckCallback {
        /**
         * 检查是否已经注册
         *
         * @param hasRegist 是否已经注册
         */
        void hasRegist(boolean hasRegist);
    }

    public interface UserInfoCallback {
        void onReceivedUserInFo(TalvavanUserInFo userInFo);
    }

    /**
     * hasSendCode fires once a code has been sent. getPicVerifyCode fires only after a captcha
     * image decodes into a non-null Bitmap, and carries the uuid it was requested under.
     */
    public interface VerifyCodeCallback {

        void hasSendCode();

        void getPicVerifyCode(Bitmap realImage, String uuid);

    }
}

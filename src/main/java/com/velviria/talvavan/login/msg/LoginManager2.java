/*
 * Process-wide login state held in a lazily created singleton. It keeps the parsed token and user
 * info in memory and mirrors both to LoginLocationRecorder storage; tokenValid, isLogin, getUserId
 * and getPhone are all built on those two fields. init should run before that state or the temp
 * image directory is read, because it reloads the saved strings and prepares the directory.
 * setMsgClick supplies the LoginDelegate through which renewal, relogin, phone binding and privacy
 * navigation are routed, and that delegate saves renewed tokens back through saveTokenModel.
 */
package com.velviria.talvavan.login.msg;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.velviria.talvavan.login.account.ActivityStack;
import com.velviria.talvavan.login.account.LoginLocationRecorder;
import com.velviria.talvavan.login.account.LoginUtils;
import com.velviria.talvavan.login.account.LogoutHelper;
import com.velviria.talvavan.login.http.TalvavanUserInFo;
import com.velviria.talvavan.login.http.LoginApi;
import com.velviria.talvavan.login.http.ResponseParser;
import com.velviria.talvavan.login.http.TokenModel;
import com.velviria.talvavan.login.provider.UserProviderHelper;
import com.velviria.talvavan.login.ui.LoginTipDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;

import oms.mmc.shanyan.ShanYanLogin;

public class LoginManager2 {
    /**
     * Set by init to a talvavan_login folder under the external files directory; it stays null
     * until init runs.
     */
    private File userImgTmpDir;
    /**
     * Both this field and tokenModel stay null until init loads them or a save call sets them, and
     * quit resets both to null.
     */
    private TalvavanUserInFo userInfo;
    private TokenModel tokenModel;
    private static volatile LoginManager2 instance;

    private LoginManager2() {
    }

    /**
     * Records each created activity as a weak reference in ActivityStack and removes it on
     * destroy. This is what lets the privacy callback below find a top activity.
     */
    public void initActivityStack(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ActivityStack.getInstance().addActivity(new WeakReference<>(activity));
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {
            }


            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityStack.getInstance().removeActivity(new WeakReference<>(activity));
            }
        });
        ShanYanLogin.getInstance().setPrivacyContentClickCallback(new ShanYanLogin.PrivacyContentClickListener() {
            @Override
            public void onClick(int position, String html) {
                // Only positions 1 and 2 are handled; any other position does nothing.
                if (position == 1 || position == 2) {
                    Activity activity = ActivityStack.getInstance().getTopActivity();
                    // When the top activity's class name starts with the checked prefix, it is
                    // finished, and the top activity is then read again to open the privacy page
                    // from.
                    if (activity != null && activity.getClass().getName().startsWith("com.chuanglan")) {
                        activity.finish();
                    }
                    Activity wakweactivity = ActivityStack.getInstance().getTopActivity();
                    if (position == 1) {
                        // The position is passed on as the int argument. getMsgClick is used here
                        // without a null check, so setMsgClick must have run before a privacy link
                        // is tapped.
                        LoginManager2.getMsgHandler().getMsgClick().goToPrivacyActivity(wakweactivity, 1);
                    } else if (position == 2) {
                        LoginManager2.getMsgHandler().getMsgClick().goToPrivacyActivity(wakweactivity, 2);
                    }
                }
            }
        });
    }

    /**
     * Double-checked locking on the volatile field creates at most one instance, even when the
     * first calls come from several threads at once.
     */
    public static LoginManager2 getMsgHandler() {
        if (instance == null) {
            synchronized (LoginManager2.class) {
                if (instance == null) {
                    instance = new LoginManager2();
                }
            }
        }
        return instance;
    }

    private LoginDelegate msgClick;

    public void setMsgClick(LoginDelegate msgClick) {
        this.msgClick = msgClick;
    }

    public LoginDelegate getMsgClick() {
        return msgClick;
    }

    public File getUserImgTmpDir() {
        return userImgTmpDir;
    }


    /**
     * The shorter overloads default isdeug and isLoadOther to false. isdeug is passed to
     * LoginApi.setDebug.
     */
    public void init(Context context) {
        init(context, false);
    }

    public void init(Context context, boolean isdeug) {
        init(context, isdeug, false);
    }

    public void init(final Context context, boolean isdeug, boolean isLoadOther) {
        LoginApi.setDebug(isdeug);
        String tokenString = getTokenString(context);
        // Saved strings are parsed only when non-empty. If parsing yields null, the field stays
        // null and hasInfo remains false.
        if (!TextUtils.isEmpty(tokenString)) {
            tokenModel = ResponseParser.convertToToken(tokenString);
        }
        String userString = getUserString(context);
        if (!TextUtils.isEmpty(userString)) {
            userInfo = ResponseParser.convertToTalvavanUser(userString);
        }

        File externalFilesDir = context.getExternalFilesDir(null);
        userImgTmpDir = new File(externalFilesDir, "talvavan_login");
        // An existing folder is emptied on every init, so files left there do not survive the next
        // init call.
        if (!userImgTmpDir.exists()) {
            userImgTmpDir.mkdirs();
        } else {
            File[] files = userImgTmpDir.listFiles();
            for (File file : files) {
                file.delete();
            }
        }
        //同步之前不同应用的账号信息
        if (isLoadOther) {
            try {
                // loginFromOther runs on AsyncTask's shared pool with the application context, so
                // init does not wait for it. Any exception thrown while submitting the task is
                // swallowed.
                Executor THREAD_POOL_EXECUTOR= AsyncTask.THREAD_POOL_EXECUTOR;
                THREAD_POOL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        UserProviderHelper.loginFromOther(context.getApplicationContext());
                    }
                });
            } catch (Exception e) {
            }
        }
    }


    public void handleRefreshToken(Context context, RefreshCallback refreshCallback) {
        // When hasOldInfo reports saved old-format info, the flow ends here: the callback gets
        // false and that login data is cleared. Otherwise a refresh is requested only when info is
        // held, the token is no longer valid and a delegate is set. In all other cases the
        // callback is not called.
        if (LoginLocationRecorder.hasOldInfo(context)) {
            refreshCallback.onRefreshFinish(false);
            LoginLocationRecorder.clearLogin(context);
            return;

        }
        if (hasInfo()) {
            if (!tokenValid()) {//如果token失效，则续期
                if (getMsgClick() != null) {
                    getMsgClick().refreshToken(context, getTokenModel().getAccessToken(), getTokenModel().getRefreshToken(), refreshCallback);
                }
            }
        }
    }

    /**
     * 处理token续期
     */
    public void handleRefreshToken(Context context) {
        if (hasInfo()) {
            if (!tokenValid()) {//如果token失效，则续期
                if (getMsgClick() != null) {
                    getMsgClick().refreshToken(context, getTokenModel().getAccessToken(), getTokenModel().getRefreshToken());
                }
            }
        }
    }

    /**
     * Settles some cases itself: the callback gets true for a still-valid token and false when
     * nothing is saved. An expired token passes the callback on to the delegate's refresh.
     */
    public void handleLogin(Context context, RefreshCallback refreshCallback) {
        if (hasInfo()) {
            if (!tokenValid()) {//如果token失效，则续期
                if (getMsgClick() != null) {
                    getMsgClick().refreshToken(context, getTokenModel().getAccessToken(), getTokenModel().getRefreshToken(), refreshCallback);
                }
            } else {
                refreshCallback.onRefreshFinish(true);
            }
        } else {
            refreshCallback.onRefreshFinish(false);
        }
    }

    /**
     * 是否已登录：有登录信息且token有效
     */
    public boolean isLogin() {
        return hasInfo() && tokenValid();
    }


    /**
     * 未绑定手机号时，每隔几次使用提示绑定手机号
     */
    public boolean alertBindPhoneTip(Context context) {
        // getPhone also returns null when the user is logged out, so the counter advances whenever
        // there is no login or no usable phone number.
        if (TextUtils.isEmpty(getPhone())) {
            int useCount = LoginLocationRecorder.getUseCount(context);
            // Prompts on counts divisible by 3, then resets to 0 so the next save stores 1: saved
            // 3 prompts, 1 and 2 do not, and 3 prompts again.
            if (useCount % 3 == 0) {
                if (getMsgClick() != null) {
                    // Opens phone binding with isbind true and request code 0.
                    getMsgClick().goPhoneModified(context, true, 0);
                }
                useCount = 0;
            }
            LoginLocationRecorder.saveUseCount(context, useCount + 1);
        }
        // Returns false whether or not the prompt was shown.
        return false;
    }

    /**
     * 未登录时弹出登录提示
     */
    public void alertLoginTip(Activity context) {
        if (!isLogin()) {
            LoginTipDialog dialog = new LoginTipDialog();
            dialog.tipDialog(context)
                    .show();
        }
    }


    /**
     * 获取本地保存的token字符串
     */
    public String getTokenString(Context context) {
        return LoginLocationRecorder.getLoginProfile(context);
    }

    /**
     * 获取本地保存的用户信息字符串
     */
    public String getUserString(Context context) {
        return LoginLocationRecorder.getUserProfile(context);
    }

    /**
     * 判断token详情和userinfo是否为空
     */
    public boolean hasInfo() {
        return getTokenModel() != null && getUserInFo() != null;
    }

    public void logout(Context context) {
        // LogoutHelper.logout runs first, and only then does quit clear memory and storage.
        LogoutHelper.logout(context);
        getMsgHandler().quit(context);
    }

    public void quit(Context context) {
        tokenModel = null;
        userInfo = null;
        // After this clear, a later init finds no saved strings, so hasInfo stays false.
        LoginLocationRecorder.clear(context);
    }

    public String getToken() {
        if (getTokenModel() != null) {
            return getTokenModel().getAccessToken();
        }
        return null;
    }

    /**
     * 获取用户id
     */
    public String getUserId() {
        // Returns null when not logged in, even if user info is loaded but the token falls inside
        // the expiry margin.
        if (isLogin()) {
            return getUserInFo().getUserId();
        }
        return null;
    }

    /**
     * 获取用户手机号
     */
    public String getPhone() {
        if (isLogin()) {
            String phone = getUserInFo().getPhone();
            // Values that LoginUtils.isPhoneNull treats as empty come back as null, so callers
            // only need a null check.
            if (LoginUtils.isPhoneNull(phone)) {
                return null;
            }
            return phone;
        }
        return null;
    }

    public TalvavanUserInFo getUserInFo() {
        return userInfo;
    }

    public TokenModel getTokenModel() {
        return tokenModel;
    }

    public synchronized void saveUserInFo(Context context, String jsonStr, TalvavanUserInFo info) {
        // A null info is ignored, leaving storage and memory unchanged. The raw JSON is stored so
        // that init can parse it again later.
        if (info != null) {
            LoginLocationRecorder.saveUserProfile(context, jsonStr);
            userInfo = info;
        }
    }

    /**
     * 保存token信息
     */
    public synchronized void saveTokenModel(Context context, String jsonstr, TokenModel model) {
        // A null model is ignored. The raw string is what init re-parses, so it must describe the
        // same token as model.
        if (model != null) {
            LoginLocationRecorder.saveLoginProfile(context, jsonstr);
            tokenModel = model;
        }
    }

    /**
     * token是否有效
     */
    public boolean tokenValid() {
        TokenModel tokenModel = getTokenModel();
        if (tokenModel != null) {
            // expireTime is multiplied by 1000 and compared with currentTimeMillis minus
            // loginTime. For example, expireTime 7200 gives a timeout of 7,200,000 ms, so the
            // token counts as valid while at most 3,600,000 ms have passed since loginTime. With
            // expireTime 3600 or less, the window is zero or negative.
            long timeout = getTokenModel().getExpireTime() * 1000L;
            long timeExpire = getTokenModel().getLoginTime();
            //离过期还有一小时则视为过期
            boolean v = System.currentTimeMillis() - timeExpire <= timeout - 1000 * 60 * 60;
            return v;
        }
        return false;
    }

    /**
     * Gets true only when a new or still-valid token is available, and false in every case that
     * reports failure.
     */
    public interface RefreshCallback {
        void onRefreshFinish(boolean isOk);
    }
}

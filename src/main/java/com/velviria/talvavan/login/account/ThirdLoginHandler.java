/*
 * Runs WeChat, QQ and Weibo login through ShareSDK and converts the authorized platform data into
 * a ThirdUserInFo for a LoginCallback. The wx, qq and weibo handlers store the context, then
 * startSsoLogin clears any still-valid stored authorization and calls showUser with this object as
 * listener, so the outcome arrives in onComplete, onCancel or onError. The Facebook and Google
 * handlers only show a toast. The context and callback fields are shared by every call, so the
 * latest request owns them.
 */
package com.velviria.talvavan.login.account;

import android.app.Activity;
import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.talvavan.pay.ToastHelper;
import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.base.TipUtil;
import com.velviria.talvavan.login.http.ThirdUserInFo;

import java.util.HashMap;

public class ThirdLoginHandler implements PlatformActionListener, ThirdLoginPlatform {
    /**
     * Set only by the three login handlers; onCancel and onError show their tips only when it is
     * set.
     */
    private Context context;
    private LoginCallback callback;

    /**
     * 设置第三方登录。
     *
     * @param platfrom 登录平台
     */
    protected void startSsoLogin(Context context, String platfrom, LoginCallback callback) {
        // The callback is stored even when getPlatform returns null, in which case nothing else
        // happens and the callback is never called.
        this.callback = callback;
        Platform platform = ShareSDK.getPlatform(platfrom);
        if (platform != null) {
            if (platform.isAuthValid()) {// 如果 token 有效，在验证前将之前的 token 移除。
                platform.removeAccount(true);
            }
            platform.SSOSetting(false);
            platform.setPlatformActionListener(this);
            // showUser(null) requests the authorized user's own profile; its outcome arrives
            // through the listener set just above.
            platform.showUser(null);
        }
    }

    /**
     * 组装第三方信息。
     *
     * @param platform    登录平台
     * @param res         数据
     */
    private ThirdUserInFo buildThirdUserInfo(Platform platform, HashMap<String, Object> res) {
        // Every field comes from the platform's PlatformDb after authorization rather than from
        // res; res is consulted only for unionid.
        PlatformDb platDB = platform.getDb();              //获取平台数据DB
        String token = platDB.getToken();                  //获取授权token
        String id = platDB.getUserId();                   //获取用户id
        String name = platDB.getUserName();                 //获取用户昵称
        String gender = platDB.getUserGender();             //获取用户性别m = 男
        String icon = platDB.getUserIcon();                 //获取用户头像

        ThirdUserInFo info = new ThirdUserInFo();
        // Platform codes: 1 WeChat, 2 QQ, 3 Weibo; any other platform leaves the code unset.
        if (platform.getName().equals(Wechat.NAME)) {
            info.setPlatform(1);
        } else if (platform.getName().equals(QQ.NAME)) {
            info.setPlatform(2);
        } else if (platform.getName().equals(SinaWeibo.NAME)) {
            info.setPlatform(3);
        }

        info.setToken(token);
        info.setOpenid(id);
        info.setNickName(name);
        // Only "m" maps to "1"; any other value, including null, becomes "0".
        info.setGender("m".equals(gender) ? "1" : "0");
        info.setAvatar(icon);

        // 有 unionid 时一并设置。
        if (res.containsKey("unionid")) {
            // The cast expects unionid to be stored in res as a String.
            info.setUnionid((String) res.get("unionid"));
        }

        return info;
    }

    /**
     * Shows a toast only; the callback is not called, so the caller receives no result.
     */
    @Override
    public void fackBookHandle(Context context, LoginCallback callback) {
        ToastHelper.show(context, "CN版本不提供FaceBook登录");
    }

    @Override
    public void googleHandle(Context context, LoginCallback callback) {
        ToastHelper.show(context, "CN版本不提供Google登录");
    }

    /**
     * Shows the cancel tip and clears the stored account when a context is known, then reports
     * null either way.
     */
    @Override
    public void onCancel(Platform platform, int action) {
        if (context != null) {
            TipUtil tipUtil = TipUtil.getTipUtil();
            tipUtil.showMsg(context, R.string.talvavan_login_hint_third_cancel);
            platform.removeAccount(true);
        }
        if (callback != null) {
            callback.loginComplete(null);
        }
    }

    /**
     * 用户完成授权登录。
     *
     * @param platform 登录平台
     * @param action   登录请求接口
     * @param res      数据
     */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        ThirdUserInFo info = buildThirdUserInfo(platform, res);
        if (info != null) {
            if (callback != null) {
                callback.loginComplete(info);
            }
        } else {
            if (context != null) {
                TipUtil tipUtil = TipUtil.getTipUtil();
                tipUtil.showMsg(context, R.string.talvavan_login_hint_third_error);
                platform.removeAccount(true);
            }
            if (callback != null) {
                callback.loginComplete(null);
            }
        }
    }

    /**
     * 登录失败。
     *
     * @param platform 登录平台
     * @param action   登录请求接口
     * @param t        错误信息
     */
    @Override
    public void onError(final Platform platform, int action, Throwable t) {
        // The tip, account removal and null callback run on the UI thread through runOnUiThread,
        // which needs the context to be an Activity; with no context nothing is reported.
        if (context != null) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TipUtil tipUtil = TipUtil.getTipUtil();
                    tipUtil.showMsg(context, R.string.talvavan_login_hint_third_error);
                    platform.removeAccount(true);
                    if (callback != null) {
                        callback.loginComplete(null);
                    }
                }
            });
        }

    }

    @Override
    public void qqLoginHandle(Context context, LoginCallback callback) {
        this.context = context;
        startSsoLogin(context, QQ.NAME, callback);
    }

    @Override
    public void weiboLoginHandle(Context context, LoginCallback callback) {
        this.context = context;
        startSsoLogin(context, SinaWeibo.NAME, callback);
    }

    @Override
    public void wxLoginHandle(Context context, LoginCallback callback) {
        this.context = context;
        startSsoLogin(context, Wechat.NAME, callback);
    }

}

/*
 * Contract that LoginManager2 and the login screens call for app-specific values, third-party
 * login flags, navigation to each account screen, and token renewal. DefaultLoginDelegate
 * implements it; the active implementation is registered with LoginManager2.setMsgClick.
 */
package com.velviria.talvavan.login.msg;

import android.app.Activity;
import android.content.Context;

import androidx.collection.ArrayMap;

import com.velviria.talvavan.login.account.ThirdLoginPlatform;

/**
 * 登录相关的回掉
 */
public interface LoginDelegate {
    /**
     * 获取appid
     */
    String getAppid();


    /**
     * 微信登录
     */
    boolean enableWXLogin(Context context);

    /**
     * QQ登录
     */
    boolean enableQQLogin(Context context);

    /***
     * 谷歌登录
     */
    boolean enableGoogleLogin(Context context);

    /**
     * Facebook登录
     */
    boolean enableFacebookLogin(Context context);

    /**
     * 微博登录
     */
    boolean enableWeiboLogin(Context context);

    /**
     * 是否是Gm
     */
    boolean isGm();

    /***
     * 登录使用的应用账号
     */
    String getAppAccount(Context context, boolean cnApp);

    /**
     * 渠道
     */
    String getChannel();

    /**
     * The default implementation returns an empty string.
     */
    String getAppName(Context context);

    /**
     * 隐私
     */
    void goPrivacy(Context context);

    /**
     * 注册
     */
    void goRegist(Context context);

    /**
     * 忘记密码
     */
    void goForgot(Context context);

    /**
     * 邮箱忘记密码
     */
    void goEmailForgot(Context context);

    /**
     * 修改密码
     */
    void goModified(Context context);

    /**
     * 修改绑定手机号
     */
    void goPhoneModified(Context context, boolean isbind, int requestCode);

    /**
     * The default implementation does nothing.
     */
    void goAppMain(Context context);

    /**
     * 重新登录，重复登录，token过期的时候，
     */
    void goRelogin(Context context);

    /**
     * 【用户中心】
     */
    void goUserCenter(Context context);

    /**
     * 【账号信息】
     */
    void goProfile(Context context, boolean canmodified);

    /**
     * 绑定邮箱
     */
    void goBindEmail(Activity activity);

    /**
     * 切割头像
     */
    void goCropHeadImg(Activity activity, String url, int requestCode);

    /**
     * 获取用户以前的信息
     */
    String getOldUserInfo(Context context);

    /**
     * The default implementation only shows a toast and does not use the url.
     */
    void goToWeb(Context context, String url);

    /**
     * 登录
     */
    void goLogin(Context context);

    /**
     * 跳转新的【手机号】登录
     */
    void goLoginDialog(Context context);

    /**
     * 跳转新的【快速登录】
     */
    void goQuickLoginDialog(Context context);

    /**
     * 跳转旧的登录
     */
    void goOldLogin(Context context);

    /**
     * 跳转用户订单
     */
    void goUserOrder(Context context);

    /**
     * 跳转到客服
     */
    void goKeFu(Context context);

    /**
     * 其他包名
     */
    ArrayMap<String, String> getOtherPackages(Context context);

    /**
     * 获取第三方登录的操作对象
     */
    ThirdLoginPlatform getThirdLoginHelper();

    /**
     * 续期token
     */
    void refreshToken(Context context, String token, String refreshToken);

    /**
     * LoginManager2.handleRefreshToken and handleLogin call this with the stored access and
     * refresh tokens, then rely on the callback to learn the outcome.
     */
    void refreshToken(Context context, String token, String refreshToken, LoginManager2.RefreshCallback refreshCallback);

    /**
     * The default implementation does nothing.
     */
    void clickSkip(Activity activity);

    /**
     * The privacy-link callback in LoginManager2.initActivityStack calls this with position 1 or 2
     * as the int.
     */
    void goToPrivacyActivity(Activity activity, int PrivacyUrl);
}

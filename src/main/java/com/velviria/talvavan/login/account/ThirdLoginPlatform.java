package com.velviria.talvavan.login.account;

import android.content.Context;

/**
 * 第三方登录平台。
 */
public interface ThirdLoginPlatform {
    /**
     * 微信登录
     */
    void wxLoginHandle(Context context, LoginCallback callback);

    /**
     * QQ 登录
     */
    void qqLoginHandle(Context context, LoginCallback callback);

    /**
     * 微博登录
     */
    void weiboLoginHandle(Context context, LoginCallback callback);

    /**
     * FaceBook 登录
     */
    void fackBookHandle(Context context, LoginCallback callback);

    /**
     * Google 登录
     */
    void googleHandle(Context context, LoginCallback callback);
}

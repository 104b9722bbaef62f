package com.velviria.talvavan.login.account;

import com.velviria.talvavan.login.http.ThirdUserInFo;

/**
 * 登录回调。
 */
public interface LoginCallback {
    /**
     * 登录完成。是否成功由 info 是否为空判断。
     *
     * @param info 登录的用户信息
     */
    void loginComplete(ThirdUserInFo info);
}

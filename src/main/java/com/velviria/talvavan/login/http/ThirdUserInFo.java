package com.velviria.talvavan.login.http;

import java.io.Serializable;

/**
 * A third-party account (WeChat, QQ, Weibo, Facebook, Google) as the sign-in SDK returned it,
 * sent to /auth/user/third by LoginApi. It travels between screens in a Bundle ("data"), hence
 * Serializable.
 * platform: 1 wechat, 2 qq, 3 sina (weibo), 4 facebook, 5 google. gender: "1" male, "0" female.
 */
public class ThirdUserInFo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int platform;
    private String token;
    private String openid;
    private String unionid;
    private String nickName;
    private String gender;
    private String avatar;
    private String email;

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}

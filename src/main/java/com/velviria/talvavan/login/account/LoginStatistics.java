/*
 * Sends login, logout, register and user-profile events to an optional analytics library,
 * app.track.EventTracker. Each public method first checks by reflection whether that class can be
 * loaded and returns silently if not, so the direct references after the check only run when the
 * class exists. The user events copy id, nickname, email and phone from TalvavanUserInFo, with the
 * phone sent both as user name and phone number.
 */
package com.velviria.talvavan.login.account;

import com.velviria.talvavan.login.http.TalvavanUserInFo;

/**
 * 用户登录注册数据收集。
 */
public class LoginStatistics {
    // 统计库不存在时返回 true。
    private static boolean isAnalyticsMissing() {
        // Class.forName runs on every call, and when the class is missing a stack trace is printed
        // each time.
        try {
            Class.forName("app.track.EventTracker");
            return false;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }

    public static void collectLogin(String way) {
        // way is passed through unchanged as the login way.
        if (isAnalyticsMissing()) return;
        app.track.EventTracker.getInstance().addEventLogin().putLoginWay(way).build().logConvertJson();
    }

    public static void collectLogout() {
        if (isAnalyticsMissing()) return;

        app.track.EventTracker.getInstance().addEventLogout().build().logConvertJson();

    }

    public static void collectRegister() {
        if (isAnalyticsMissing()) return;

        // Registration is always reported with the way "phone".
        app.track.EventTracker.getInstance().addEventRegister().putRegisterWay("phone").build().logConvertJson();

    }

    /**
     * userInFo is dereferenced directly, so it must not be null; the other values are sent as
     * given.
     */
    public static void collectUserAdd(TalvavanUserInFo userInFo, String birthday, String gender, String maritalStatus, String work) {
        if (isAnalyticsMissing()) return;
        app.track.EventTracker.getInstance()
                .userAdd()
                .putAppUserId(userInFo.getUserId())
                .putUserBirthday(birthday)
                .putUserAlias(userInFo.getNickName())
                .putUserName(userInFo.getPhone())
                .putUserGender(gender)
                .putUserMail(userInFo.getEmail())
                .putMaritalStatus(maritalStatus)
                .putWorkStatus(work)
                .putPhoneNumber(userInFo.getPhone())
                .build()
                .logConvertJson();
    }

    /**
     * Only the user id is sent.
     */
    public static void collectUserLink(TalvavanUserInFo userInFo) {
        if (isAnalyticsMissing()) return;
        app.track.EventTracker.getInstance()
                .userLink()
                .putAppUserId(userInFo.getUserId()).build().logConvertJson();
    }

    /**
     * Sends the same fields as collectUserAdd, as an update event.
     */
    public static void collectUserUpdate(TalvavanUserInFo userInFo, String birthday, String gender, String maritalStatus, String work) {
        if (isAnalyticsMissing()) return;
        app.track.EventTracker.getInstance()
                .userUpdate()
                .putAppUserId(userInFo.getUserId())
                .putUserBirthday(birthday)
                .putUserAlias(userInFo.getNickName())
                .putUserName(userInFo.getPhone())
                .putUserGender(gender)
                .putUserMail(userInFo.getEmail())
                .putMaritalStatus(maritalStatus)
                .putWorkStatus(work)
                .putPhoneNumber(userInFo.getPhone())
                .build().logConvertJson();
    }
}

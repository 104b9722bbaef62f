/*
 * Declares the operations that an implementation offers to web content. Each takes string
 * arguments, and most come in pairs in which the second overload adds a callback string. The
 * info-style methods return String in both forms, while the action methods return nothing.
 */
package oms.mmc.web;

public interface MMCJsInterface {

    void MMCOpenWindow(String data);

    void MMCOpenWindow(String data, String jsCallback);

    void MMCGoto(String data);

    void MMCGoto(String data, String callback);

    void MMCCloseWindow();

    void MMCCloseWindow(String jsCallback);

    void MMCShare(String data);

    void MMCShare(String data, String jsCallback);

    void MMCComment();

    void MMCComment(String jsCallback);

    void MMCLogin();

    void MMCLogin(String jsCallback);

    /**
     * MMCLogout, showAd and MMCDownLoadApp have no overload that takes a callback string, unlike
     * most other methods here.
     */
    void MMCLogout();

    void MMCRegist();

    void MMCRegist(String jsCallback);

    void showAd();

    /**
     * Both getDeviceInfo overloads return their data directly, so a caller can read the result
     * synchronously even when it passes a callback.
     */
    String getDeviceInfo();

    String getDeviceInfo(String jsCallback);

    String getAppInfo();

    String getAppInfo(String jsCallback);

    String getUserInfo();

    String getUserInfo(String jsCallback);

    void MMCDownLoadApp(String appPackageName);

    void MMCDailySign(String checked);

    void MMCDailySign(String checked, String jsCallback);

    void MMCOnlinePay(String data);

    void MMCOnlinePay(String data, String jsCallback);

    String MMCOnlineGetUserInfo(String data);

    String MMCOnlineGetUserInfo(String data, String jsCallback);

    void MMCOnlineUserInfo(String data);

    void MMCOnlineUserInfo(String data, String jsCallback);

    String MMCGetCommonParams();

    String MMCGetCommonParams(String jsCallback);

    void MMCLocalNotification(String content);

    void MMCLocalNotification(String content, String jsCallback);

    String getLastUserInfoFromApp();

    String getLastUserInfoFromApp(String jsCallback);

    void QimingShowPaidTipsDialog(String data);

    void QimingShowPaidTipsDialog(String data, String jsCallback);

    void QimingAskForWechat(String data);

    void QimingAskForWechat(String data, String jsCallback);

    void QimingDashiMsg(String data);

    void QimingDashiMsg(String data, String jsCallback);

}

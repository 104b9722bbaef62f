/*
 * Keeps one WX pay callback and its activity in a process-wide singleton, so code outside the
 * paying screen can find it later. setupWXPayCallBack registers both, getWXPayCallBack returns the
 * callback only while that activity is alive, and setupWXPayFinish clears both.
 */
package com.talvavan.pay.wechat;

import android.app.Activity;

public class WXPayManager {

    private PayCallback callback;
    private Activity activity;

    private static class InstanceHolder {
        private static final WXPayManager instance = new WXPayManager();
    }

    public static WXPayManager get() {
        return WXPayManager.InstanceHolder.instance;
    }


    /**
     * 获取微信支付回调，页面已关闭时返回null
     *
     * @return 当前的支付回调
     */
    public PayCallback getWXPayCallBack() {
        // A missing or finishing activity hides the callback even when one is still set.
        if (activity == null || activity.isFinishing()) {
            return null;
        }

        if (callback == null) {
            return null;
        }

        return callback;
    }

    /**
     * 设置微信支付回调
     * @param activity
     * @param callback
     */
    public void setupWXPayCallBack(Activity activity, PayCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * 清理微信支付回调
     */
    public void setupWXPayFinish() {
        callback = null;
        activity = null;
    }

    private WXPayManager() {
    }


}

package com.talvavan.pay.wechat;

/**
 * Callback set for one WeChat payment; every call except onInitFinished carries the order id.
 */
public interface PayCallback {
    /***
     * 初始化支付完成
     */
    void onInitFinished();
    /***
     * 支付成功
     * @param orderId 支付订单ID
     */
    void onPaySuccessed(String orderId);
    /***
     * 支付取消
     * @param orderId 支付订单ID
     */
    void onPayCancel(String orderId);
    /***
     * 支付失败
     * @param orderId 支付订单ID
     * @param message 错误信息
     */
    void onPayFailture(String orderId, String message);
}

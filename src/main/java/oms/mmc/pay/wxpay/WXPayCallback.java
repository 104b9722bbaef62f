/*
 * Payment result callbacks that extend the pay library's PayCallback and report order and service
 * ids.
 */
package oms.mmc.pay.wxpay;

public interface WXPayCallback extends com.talvavan.pay.wechat.PayCallback {
    void onInitFinished();

    void onPayCancel(String orderId);

    void onPayFailture(String serviceId, String orderId);

    void onPaySuccessed(String orderId);
}

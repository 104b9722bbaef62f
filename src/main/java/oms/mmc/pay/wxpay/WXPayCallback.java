package oms.mmc.pay.wxpay;

public interface WXPayCallback {
    void onInitFinished();

    void onPayCancel(String orderId);

    void onPayFailture(String serviceId, String orderId);

    void onPaySuccessed(String orderId);
}

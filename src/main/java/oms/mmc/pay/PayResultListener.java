package oms.mmc.pay;

/**
 * V1 支付渠道（支付宝、微信、银联、GooglePlay、MM）的支付结果回调。
 */
public interface PayResultListener {

    /** 渠道准备好，可以开始支付 */
    void onInitFinished();

    void onPaySuccessed(String orderId);

    void onPayFailture(String orderId, String msg);

    void onPayCancel(String orderId);
}

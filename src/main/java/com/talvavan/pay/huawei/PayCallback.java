/*
 * Outcome callbacks used by HuaweiPay and HuaweiIapPay to report each payment.
 */
package com.talvavan.pay.huawei;

public interface PayCallback {

    void onSuccess(String orderId);

    void onCancel();

    void onFail(String message);

}

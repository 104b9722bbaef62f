// Stand-in for Huawei IAP (com.huawei.hms.iap.entity), written from the app's calls.
// Result of a successful consume (only possible after a test set a purchase): return code 0.
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseResult {

    private int returnCode = OrderStatusCode.ORDER_STATE_SUCCESS;
    private String errMsg;

    public int getReturnCode() {
        return returnCode;
    }

    public String getErrMsg() {
        return errMsg;
    }
}

// Stand-in for Huawei IAP (com.huawei.hms.iap.entity), written from the app's calls.
// What the purchase page returned. No purchase page exists in the stand-in, so the result is a
// failure, unless a test has set a purchase with setStandInTestPurchase (the one test hook; the
// app never calls it).
package com.huawei.hms.iap.entity;

public class PurchaseResultInfo {

    /** Generic failure code (ORDER_STATE_FAILED in HMS). */
    private static final int CODE_FAILED = -1;

    private static String testPurchaseData;

    private final int returnCode;
    private final String errMsg;
    private final String inAppPurchaseData;

    public PurchaseResultInfo() {
        String data;
        synchronized (PurchaseResultInfo.class) {
            data = testPurchaseData;
        }
        if (data != null) {
            returnCode = OrderStatusCode.ORDER_STATE_SUCCESS;
            errMsg = null;
            inAppPurchaseData = data;
        } else {
            returnCode = CODE_FAILED;
            errMsg = "no purchase was made: HUAWEI IAP is not available (stand-in)";
            inAppPurchaseData = null;
        }
    }

    /**
     * TEST HOOK, for tests only: makes the purchase page report success with this purchase data
     * (a JSON object with "purchaseToken" and "orderId"), and lets consuming succeed. Null goes
     * back to "unpaid".
     */
    public static synchronized void setStandInTestPurchase(String inAppPurchaseDataJson) {
        testPurchaseData = inAppPurchaseDataJson;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    /** JSON text of the purchase, or null when there was none. */
    public String getInAppPurchaseData() {
        return inAppPurchaseData;
    }
}

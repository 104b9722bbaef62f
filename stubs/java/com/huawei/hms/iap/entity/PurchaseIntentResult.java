// Stand-in for Huawei IAP (com.huawei.hms.iap.entity), written from the app's calls.
// Result of createPurchaseIntent; the stand-in never produces one (the call always fails).
package com.huawei.hms.iap.entity;

import com.huawei.hms.support.api.client.Status;

public class PurchaseIntentResult {

    private Status status;

    public Status getStatus() {
        return status;
    }
}

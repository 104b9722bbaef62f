// Stand-in for Huawei IAP (com.huawei.hms.iap.entity), written from the app's calls.
// Request to consume an owned purchase.
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseReq {

    private String purchaseToken;

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }
}

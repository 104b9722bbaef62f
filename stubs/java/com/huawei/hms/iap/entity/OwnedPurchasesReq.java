// Stand-in for Huawei IAP (com.huawei.hms.iap.entity), written from the app's calls.
// Query for the purchases the user owns.
package com.huawei.hms.iap.entity;

public class OwnedPurchasesReq {

    private int priceType;

    /** 0 consumable, 1 non-consumable, 2 subscription. */
    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }
}

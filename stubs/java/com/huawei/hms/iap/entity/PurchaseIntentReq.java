// Stand-in for Huawei IAP (com.huawei.hms.iap.entity), written from the app's calls.
// Request to open the purchase page for one product.
package com.huawei.hms.iap.entity;

public class PurchaseIntentReq {

    private int priceType;
    private String productId;
    private String developerPayload;

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }
}

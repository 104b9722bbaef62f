// Stand-in for Huawei IAP (com.huawei.hms.iap.entity), written from the app's calls.
// One product's details.
package com.huawei.hms.iap.entity;

public class ProductInfo {

    private String productId;

    public String getProductId() {
        return productId;
    }
}

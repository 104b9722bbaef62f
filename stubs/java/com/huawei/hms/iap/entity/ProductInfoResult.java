// Stand-in for Huawei IAP (com.huawei.hms.iap.entity), written from the app's calls.
// Product details: the stand-in has no product catalogue, so the list is empty.
package com.huawei.hms.iap.entity;

import java.util.ArrayList;
import java.util.List;

public class ProductInfoResult {

    private final List<ProductInfo> productInfoList = new ArrayList<ProductInfo>();

    public List<ProductInfo> getProductInfoList() {
        return productInfoList;
    }
}

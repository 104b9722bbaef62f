// Stand-in for Huawei IAP (com.huawei.hms.iap.entity), written from the app's calls.
// Owned purchases: always empty in the stand-in.
package com.huawei.hms.iap.entity;

import java.util.ArrayList;
import java.util.List;

public class OwnedPurchasesResult {

    private final List<String> inAppPurchaseDataList = new ArrayList<String>();

    /** JSON strings, one per owned purchase. */
    public List<String> getInAppPurchaseDataList() {
        return inAppPurchaseDataList;
    }
}

// Stand-in for Huawei IAP (com.huawei.hms.iap.entity), written from the app's calls.
// One purchase, parsed from its JSON text.
package com.huawei.hms.iap.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppPurchaseData {

    private final String purchaseToken;
    private final String orderID;

    /** Throws JSONException when the text is not a JSON object (including null). */
    public InAppPurchaseData(String jsonText) throws JSONException {
        if (jsonText == null) {
            throw new JSONException("purchase data is null");
        }
        JSONObject json = new JSONObject(jsonText);
        purchaseToken = json.has("purchaseToken") ? json.optString("purchaseToken") : null;
        orderID = json.has("orderId") ? json.optString("orderId") : null;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getOrderID() {
        return orderID;
    }
}

/*
 * Reports a purchase outcome: verified success with order, purchase and SKU, cancellation, or a
 * failure message.
 */
package com.talvavan.pay.google;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

public interface PayResultListener {
    void onSuccess(String orderId, Purchase purchase, SkuDetails skuDetails);

    void onCancel();

    void onFail(String errorMes);
}

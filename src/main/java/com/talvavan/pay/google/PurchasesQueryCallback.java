/*
 * Receives the subscription purchases listed by GooglePayManager.queryPurchases.
 */
package com.talvavan.pay.google;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchasesQueryCallback {
    void onResult(List<Purchase> list);
}

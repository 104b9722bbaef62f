/*
 * Listener that also receives a Google Play success with the purchase JSON and signature.
 */
package oms.mmc.pay.gmpay;

import oms.mmc.pay.PayResultListener;

public interface GooglePayCallback extends PayResultListener {

    void onGMPaySuccessed(String orderno, int cid, String purchasedata, String purchase);
}

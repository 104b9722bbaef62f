/*
 * Per-payment outcome callbacks that PayHelper calls for every channel.
 */
package com.talvavan.pay;

public interface PayResultListener {
    void onPaySuccess();

    void onPayFailture();

    void onPayCancel();
}

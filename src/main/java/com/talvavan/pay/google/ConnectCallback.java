/*
 * Reports whether a check-only billing connection succeeded or failed.
 */
package com.talvavan.pay.google;

public interface ConnectCallback {
    void onConnectSuccess();
    void onConnectFail();
}

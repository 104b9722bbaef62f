// Stand-in for the Kuaiyou AdView SDK (com.kuaiyou.loader), written from the app's calls.
package com.kuaiyou.loader.loaderInterface;

public interface AdViewSpreadListener {
    void onAdClicked();

    void onAdClosed();

    void onAdClosedByUser();

    void onAdDisplayed();

    void onAdFailedReceived(String errorMessage);

    void onAdReceived();

    void onAdSpreadPrepareClosed();

    void onAdNotifyCustomCallback(int callbackCode, int callbackValue);
}

// Stand-in for the Baidu Mobads SDK (com.baidu.mobads), written from the app's calls.
package com.baidu.mobads;

public interface SplashAdListener {
    void onAdPresent();

    void onAdDismissed();

    void onAdFailed(String reason);

    void onAdClick();
}

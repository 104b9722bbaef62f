// Stand-in for the Pangle (Bytedance) ad SDK, written from the app's calls.
// init does nothing; getAdManager hands out loaders that never find an ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {

    private static final TTAdManager AD_MANAGER = new TTAdManager();

    public static void init(Context context, TTAdConfig config) {
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }
}

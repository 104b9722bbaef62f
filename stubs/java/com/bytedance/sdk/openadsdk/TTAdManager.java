// Stand-in for the Pangle (Bytedance) ad SDK, written from the app's calls.
// createAdNative returns a loader with no ads: every load reports onError through its
// listener right away, and nothing is shown.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    /** Error code reported for every load: no ad to fill it. */
    static final int NO_AD_CODE = 20001;
    static final String NO_AD_MESSAGE = "no ad (Pangle stand-in)";

    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new NoAdNative();
    }

    private static final class NoAdNative implements TTAdNative {

        @Override
        public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeout) {
            if (listener != null) {
                listener.onError(NO_AD_CODE, NO_AD_MESSAGE);
            }
        }

        @Override
        public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
            if (listener != null) {
                listener.onError(NO_AD_CODE, NO_AD_MESSAGE);
            }
        }
    }
}

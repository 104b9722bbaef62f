// Stand-in for the Baidu Mobads SDK (com.baidu.mobads), written from the app's calls.
// Constructing a SplashAd starts a request; this stand-in has no ads, so it reports
// onAdFailed with a non-null reason right away and shows nothing.
package com.baidu.mobads;

import android.content.Context;
import android.view.ViewGroup;

public class SplashAd {

    /** Reason passed to onAdFailed: this stand-in never has an ad to show. */
    static final String NO_AD_REASON = "no ad (Baidu stand-in)";

    public SplashAd(Context context, ViewGroup container, SplashAdListener listener, String adPlaceId) {
        if (listener != null) {
            listener.onAdFailed(NO_AD_REASON);
        }
    }
}

// Stand-in for the GDT (Tencent ads) SDK, written from the app's calls.
// There are no ads here and nothing is shown: fetchAndShowIn, and the constructor that fetches
// at once, report onNoAD with a non-null AdError right away.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {

    /** Error code reported for every request: no ad to fill it. */
    static final int NO_AD_CODE = 5004;

    private final SplashADListener listener;

    /** Prepares a splash ad; the request starts with fetchAndShowIn. */
    public SplashAD(Activity activity, String appId, String posId, SplashADListener listener) {
        this.listener = listener;
    }

    /** Starts the request at once, as this form of the constructor does. */
    public SplashAD(Activity activity, ViewGroup container, View skipContainer, String appId, String posId,
                    SplashADListener listener, int fetchDelay) {
        this.listener = listener;
        reportNoAd();
    }

    public void fetchAndShowIn(ViewGroup container) {
        reportNoAd();
    }

    private void reportNoAd() {
        if (listener != null) {
            listener.onNoAD(new AdError(NO_AD_CODE, "no ad (GDT stand-in)"));
        }
    }
}

// Stand-in for Huawei IAP (com.huawei.hms.iap), written from the app's calls.
// Entry point. The client it returns answers "unpaid": see StandInIapClient.
package com.huawei.hms.iap;

import android.app.Activity;

public final class Iap {

    private Iap() {
    }

    public static IapClient getIapClient(Activity activity) {
        return new StandInIapClient();
    }
}

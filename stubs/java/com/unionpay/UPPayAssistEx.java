// Stand-in for the UnionPay payment plug-in (com.unionpay), written from the app's calls.
// Billing answers unpaid: the payment plug-in is not there, so nothing is started and the
// "plug-in not found" code is returned.
package com.unionpay;

import android.app.Activity;

public final class UPPayAssistEx {

    /** The payment plug-in is not installed (PLUGIN_NOT_FOUND in the UnionPay SDK). */
    private static final int PLUGIN_NOT_FOUND = -1;

    private UPPayAssistEx() {
    }

    public static int startPayByJAR(Activity activity, Class<?> payActivityClass, String spId,
                                    String sysProvider, String tn, String mode) {
        return PLUGIN_NOT_FOUND;
    }
}

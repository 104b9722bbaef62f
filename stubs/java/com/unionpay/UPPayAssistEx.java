// Stand-in for the UnionPay payment plug-in (com.unionpay), written from the app's calls.
// Billing answers unpaid: the plug-in's payment screen (the stand-in uppay.PayActivity) is started
// for a result, as the plug-in does, and answers that the payment failed.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public final class UPPayAssistEx {

    /** Request code of the plug-in's payment screen (the app's pay screen reads any). */
    private static final int PAY_REQUEST = 10;

    private UPPayAssistEx() {
    }

    public static int startPayByJAR(Activity activity, Class<?> payActivityClass, String spId,
                                    String sysProvider, String tn, String mode) {
        activity.startActivityForResult(new Intent(activity, payActivityClass).putExtra("tn", tn), PAY_REQUEST);
        return 0;
    }
}

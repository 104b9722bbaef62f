// Stand-in for the UnionPay payment plug-in (com.unionpay), written from the app's calls.
// The plug-in's payment screen; the stand-in never starts it.
package com.unionpay.uppay;

import android.app.Activity;

public class PayActivity extends Activity {
}

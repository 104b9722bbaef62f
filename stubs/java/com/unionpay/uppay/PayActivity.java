// Stand-in for the UnionPay payment plug-in (com.unionpay), written from the app's calls.
// The plug-in's payment screen: no payment can be made here, so it answers "fail" in the
// "pay_result" extra, as the plug-in reports an unpaid order, and closes.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("pay_result", "fail"));
        finish();
    }
}

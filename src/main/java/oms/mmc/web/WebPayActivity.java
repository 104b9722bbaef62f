/*
 * Maps the three outcomes of MMCPayController.PayListener onto PayVersionManager's notify methods,
 * and hands every onActivityResult to PayVersionManager.setPayResult together with this instance.
 */
package oms.mmc.web;

import android.content.Intent;
import android.os.Bundle;

import oms.mmc.pay.MMCPayController;
import oms.mmc.version.PayVersionManager;

public class WebPayActivity extends PayVersionManager
        implements MMCPayController.PayListener {
    @Override
    public void onPayCancel(String s, String s1, MMCPayController.ServiceContent serviceContent) {
        notifyPayCancel();
    }

    @Override
    public void onPayFailture(String s, String s1, MMCPayController.ServiceContent serviceContent) {
        notifyPayFailure();
    }

    @Override
    public void onPaySuccessed(String s, String s1, MMCPayController.ServiceContent serviceContent) {
        // Only the second string argument reaches notifyPaySuccess; the first string and the
        // service content are dropped.
        notifyPaySuccess(s1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        PayVersionManager.setPayResult(resultCode, data, this);
    }
}

/*
 * Forwards every broadcast it receives to PayListener.paySuccess() without checking the action or
 * extras, so setPaySuccessCallBack must be called before any broadcast arrives.
 */
package oms.mmc.app.eightcharacters.bro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import oms.mmc.app.eightcharacters.callback.PayListener;

public class PaySuccessBro extends BroadcastReceiver {

    private PayListener callback;

    @Override
    public void onReceive(Context context, Intent intent) {
        callback.paySuccess();
    }

    public void setPaySuccessCallBack(PayListener callback) {
        this.callback = callback;
    }
}

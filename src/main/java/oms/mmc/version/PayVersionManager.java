/*
 * Base for Activity-bound pay managers, plus a static method that turns a pay screen's result into
 * listener calls. setPayResult reads the PayIntentParams extra from the result Intent and routes
 * it by resultCode. Instances forward outcomes to an optional PayVersionListener through the
 * notify methods. Subclasses must implement onActivityResult and may override onCreate and
 * onDestroy.
 */
package oms.mmc.version;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import oms.mmc.util.Logger;
import oms.mmc.pay.MMCPayController;
import oms.mmc.pay.PayIntentParams;

@SuppressWarnings({"WeakerAccess", "unused"})
public abstract class PayVersionManager extends VersionManager {
    public static void setPayResult(int resultCode, Intent data, MMCPayController.PayListener onOrderResult) {
        // A null listener is rejected up front because every path below calls it.
        if (onOrderResult == null) {
            throw new IllegalArgumentException("onOrderResult是空的");
        }

        // With no result Intent nothing is known about the order, so failure is reported with
        // every argument null.
        if (data == null) {
            // DetailedPayListener is checked first because it also takes the order id as its first
            // argument, through the four-argument overloads.
            if (onOrderResult instanceof MMCPayController.DetailedPayListener) {
                ((MMCPayController.DetailedPayListener) onOrderResult).onPayFailture(null, null, null, null);
                return;
            } else {
                onOrderResult.onPayFailture(null, null, null);
                return;
            }
        }

        PayIntentParams params = data.getParcelableExtra("com_velviria_pay_intent_params");
        // A result Intent without the params extra is handled like a missing Intent and reported
        // as a failure.
        if (params == null) {
            Logger.e(TAG, "支付界面返回的数据为空,resultCode=" + resultCode);
            if (onOrderResult instanceof MMCPayController.DetailedPayListener) {
                ((MMCPayController.DetailedPayListener) onOrderResult).onPayFailture(null, null, null, null);
                return;
            } else {
                onOrderResult.onPayFailture(null, null, null);
                return;
            }
        }
        // 1001 means success, 1002 failure and 1003 cancel, and any other code with valid params
        // triggers no callback at all. For example, resultCode 1002 with a DetailedPayListener
        // calls onPayFailture(orderId, productid, serverid, serviceContent).
        if (resultCode == 1001) {
            if (onOrderResult instanceof MMCPayController.DetailedPayListener) {
                MMCPayController.DetailedPayListener detailedPayListener = (MMCPayController.DetailedPayListener) onOrderResult;
                detailedPayListener.onPaySuccessed(params.orderId, params.productid, params.serverid, params.serviceContent);
            } else {
                onOrderResult.onPaySuccessed(params.productid, params.serverid, params.serviceContent);
            }
        } else if (resultCode == 1002) {
            if (onOrderResult instanceof MMCPayController.DetailedPayListener) {
                ((MMCPayController.DetailedPayListener) onOrderResult).onPayFailture(params.orderId, params.productid, params.serverid, params.serviceContent);
            } else {
                onOrderResult.onPayFailture(params.productid, params.serverid, params.serviceContent);
            }
        } else if (resultCode == 1003) {
            if (onOrderResult instanceof MMCPayController.DetailedPayListener) {
                ((MMCPayController.DetailedPayListener) onOrderResult).onPayCancel(params.orderId, params.productid, params.serverid, params.serviceContent);
            } else {
                onOrderResult.onPayCancel(params.productid, params.serverid, params.serviceContent);
            }
        }
    }

    protected static final String TAG = "b";

    protected PayVersionListener listener;

    @Override
    protected void setContext(Context context) {
        // Rejecting non-Activity contexts keeps the cast in getActivity valid.
        if (context instanceof Activity) {
            super.setContext(context);
        } else {
            throw new IllegalArgumentException("context must from activity");
        }
    }

    public void onCreate(Bundle savedInstanceState) {}

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public void onDestroy() {}

    protected void notifyPayCancel() {
        // Each notify method does nothing when no listener has been set.
        if (listener != null) {
            listener.onPayCancel();
        }
    }

    protected void notifyPayFailure() {
        if (listener != null) {
            listener.onPayFailture();
        }
    }

    protected void notifyPaySuccess(String productid) {
        if (listener != null) {
            listener.onPaySuccess(productid);
        }
    }

    public Activity getActivity() {
        return (Activity) context;
    }

    public void setVersionPayListener(PayVersionListener listener) {
        this.listener = listener;
    }
}

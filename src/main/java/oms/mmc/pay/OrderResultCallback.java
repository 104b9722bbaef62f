/*
 * Receives the order id that PayOrderManager returns for one order request, then starts the
 * channel chosen by MMCPayController.mFlow. A type of 0 or an empty id opens a retry dialog that
 * resends the saved order content with this same callback. Type 2 completes the order as free, and
 * every other type goes to the channel SDK. Google Play and MM first extract a bare order id from
 * the result. MM waits for SDK init by parking a RetryPayTask in the controller, and any exception
 * while starting a channel is reported as a failure.
 */
package oms.mmc.pay;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import oms.mmc.R;
import oms.mmc.pay.alipay.AlipayUtils;
import oms.mmc.pay.gmpay.GooglePayManager;
import oms.mmc.pay.unionpay.UnionPayHelper;
import oms.mmc.pay.wxpay.WXPayHelper;
import oms.mmc.util.AppShareHelper;
import oms.mmc.util.Logger;

class OrderResultCallback implements MMCPayController.OrderCallBack {
    final MMCPayController payController;
    final Activity activity;
    final String orderContent;

    OrderResultCallback(MMCPayController payController, Activity activity, String orderContent) {
        this.payController = payController;
        this.activity = activity;
        this.orderContent = orderContent;
    }

    @Override
    public void callback(String resultOrderId, int requestOrderType) {
        // Stops when the activity is finishing, so no dialog or SDK screen opens on a closing
        // activity.
        if (AppShareHelper.isFinishing(activity)) {
            return;
        }
        if (requestOrderType == 0 || TextUtils.isEmpty(resultOrderId)) {// 订单加载出错
            // Passing this callback to the dialog means a retried request comes back to this
            // method.
            PayHelper.showRetryAddOrderDialog(activity, orderContent, this, payController.orderManager, payController);
            return;
        }

        if (requestOrderType == 2) {// 免费处理
            PayHelper.payFree(resultOrderId, requestOrderType, payController.payParams.productid, payController.payParams.serverid, payController.payParams.serviceContent, payController.orderCallBacks, payController);
            return;
        }

        try {
            if (MMCPayController.mFlow == MMCPayController.MMCPayFlow.ALIPAY) {
                // Alipay, WeChat and UnionPay receive the raw result string and the order
                // callbacks, together with the SDK objects the controller's getters created.
                AlipayUtils.alipay(activity, payController.aliPay, resultOrderId, requestOrderType, payController.orderCallBacks);
            } else if (MMCPayController.mFlow == MMCPayController.MMCPayFlow.WECHAT) {
                WXPayHelper.wxpay(activity, payController.wxPay, resultOrderId, requestOrderType, payController.payParams.isWxPayV3, payController.orderCallBacks);
            } else if (MMCPayController.mFlow == MMCPayController.MMCPayFlow.UNIONPAY) {
                UnionPayHelper.unipay(activity, payController.unionPay, resultOrderId, requestOrderType, payController.orderCallBacks);
            } else if (MMCPayController.mFlow == MMCPayController.MMCPayFlow.GMPAY) {
                // gmpay
                final String orderId = PayHelper.getOrderIdFromResult(resultOrderId);
                // Without a bare order id, failure is reported with no order id attached.
                if (TextUtils.isEmpty(orderId)) {
                    payController.onPayFailture(null, payController.payParams.productid, payController.payParams.serverid, payController.payParams.serviceContent, null);
                    return;
                }

                // isGoogleSub chooses a subscription purchase over a one-time purchase. The two
                // empty strings are passed exactly as given.
                if (payController.payParams.isGoogleSub) {
                    GooglePayManager.getInstance().subPay(activity, orderId, payController.payParams.serverid, "", "", payController.payCallback);
                } else {
                    GooglePayManager.getInstance().pay(activity, orderId, payController.payParams.serverid, payController.payCallback);
                }
            } else if (MMCPayController.mFlow == MMCPayController.MMCPayFlow.MMPAY) {
                // mmpay计费点支付
                final String orderId = PayHelper.getOrderIdFromResult(resultOrderId);
                if (TextUtils.isEmpty(orderId)) {
                    payController.onPayFailture(null, payController.payParams.productid, payController.payParams.serverid, payController.payParams.serviceContent, null);
                    return;
                }
                // Init has already finished, so any older parked task is dropped and the payment
                // starts now.
                if (payController.mmInitialized) {
                    payController.pendingRetryTask = null;
                    payController.startMMPay(activity, payController.mmPay, orderId, requestOrderType, payController.payParams.mmAppCode);
                    return;
                }

                // Otherwise an init notice is shown and a task tagged "3" is parked, which
                // onInitFinish schedules once init ends. A later MM order replaces it.
                Toast.makeText(activity, R.string.com_velviria_pay_init, Toast.LENGTH_LONG).show();
                payController.pendingRetryTask = new RetryPayTask(this, "3", orderId, requestOrderType);
            }
        } catch (Exception e) {
            Logger.e(MMCPayController.TAG, "[PAY] pay方法执行出错", e);
            e.printStackTrace();
            // The order id is left null here, even when one was already received.
            payController.onPayFailture(null, payController.payParams.productid, payController.payParams.serverid, payController.payParams.serviceContent, null);
        }
    }
}

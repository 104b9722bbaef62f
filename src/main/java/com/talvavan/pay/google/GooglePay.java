/*
 * Runs a Google Play purchase from the app's order server up to the hand-off to GooglePayManager.
 * startPay stores the activity, params and listener in the single shared instance, shows a
 * non-cancelable loading dialog and starts a chain of server callbacks. requestPayChannel finds
 * the google_iap channel, fetchOrderInfo checks an existing order or calls requestOrder to create
 * one, and requestCharge fetches the SKU and payment id before handing off. Each step reads and
 * writes the instance fields, so a second startPay before the chain ends overwrites them. Every
 * failure goes through notifyFailure.
 */
package com.talvavan.pay.google;

import android.app.Activity;
import android.text.TextUtils;

import com.talvavan.pay.R;
import com.talvavan.pay.PayLoadingDialog;
import com.talvavan.pay.ValueCallback2;
import com.talvavan.pay.model.PayChannelModel;
import com.talvavan.pay.model.PayOrderModel;
import com.talvavan.pay.model.PayParams;
import com.talvavan.pay.model.ResultModel;
import com.talvavan.pay.order.JsonUtils;
import com.talvavan.pay.order.OrderApi;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.utils.ErrorUtil;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

import oms.mmc.span.StatisticsHelper;
import oms.mmc.util.AppShareHelper;

public class GooglePay {

    private Activity activity;
    private PayParams payParams;
    private PayResultListener callback;

    /**
     * Order id sent with the charge request, taken from the created order or from payParams when
     * an existing order was confirmed.
     */
    private String orderId;
    /**
     * Id of the chosen google_iap channel; startPay resets it to null and the channel scan tests
     * it afterwards to tell whether one was found.
     */
    private String channelId;
    private String paymentId;
    /**
     * Reset by startPay, set from payParams for an existing order, and replaced by the server's
     * iap_product when that is non-empty.
     */
    private String sku;

    /**
     * A new dialog per startPay; closed by notifyFailure or just before the hand-off in
     * requestCharge.
     */
    private PayLoadingDialog loadingDialog;

    /**
     * Holder idiom: the JVM builds the instance once, thread-safely, when getInstance first
     * touches Holder.
     */
    private static class Holder {
        private static final GooglePay instance = new GooglePay();
    }

    public static GooglePay getInstance() {
        return Holder.instance;
    }

    private GooglePay() {
    }

    /*
     * 1、请求订单
     * */
    private void requestOrder() {
        // Only a non-empty order id moves on to requestCharge; a null result and an empty id fail
        // with the same message.
        OrderApi.reqAddOrder(activity, "gmpay", payParams, new ValueCallback2<PayOrderModel>() {
            @Override
            public void onCallBack(PayOrderModel result) {
                // When AppShareHelper.isFinishing is true the chain just stops, with no listener
                // call and no dialog dismissal; the later callbacks stop the same way.
                if (AppShareHelper.isFinishing(activity)) {
                    return;
                }
                if (result != null) {
                    orderId = result.getOrderId();
                    if (!TextUtils.isEmpty(orderId)) {
                        requestCharge();
                    } else {
                        notifyFailure(activity.getString(R.string.pay_gm_request_order_fail));
                    }
                } else {
                    notifyFailure(activity.getString(R.string.pay_gm_request_order_fail));
                }
            }
        });
    }

    /*
     * 请求支付渠道列表，取出 google_iap 渠道
     * */
    private void requestPayChannel() {
        OrderApi.reqPayList(activity, "gmpay", payParams.getAppId(),
                new ValueCallback2<ResultModel<PayChannelModel>>() {
                    @Override
                    public void onCallBack(ResultModel<PayChannelModel> result) {
                        if (AppShareHelper.isFinishing(activity)) {
                            return;
                        }

                        // A null result, a null list or an empty list all fail with the channel
                        // message.
                        if (result != null && result.getList() != null && !result.getList().isEmpty()) {
                            for (PayChannelModel payChannel : result.getList()) {
                                if (!"google_iap".equals(payChannel.getMark())) {
                                    continue;
                                }
                                channelId = payChannel.getId();
                                // Worked case: marks [alipay, google_iap with id "", google_iap
                                // with id "7"] skip the first, set channelId to "" and keep
                                // looking, then set "7", start fetchOrderInfo and stop the loop.
                                if (!TextUtils.isEmpty(channelId)) {
                                    //获取IAPProduct 和 PaymentId
                                    fetchOrderInfo();
                                    break;
                                }
                            }
                            // Empty only when no google_iap entry had a non-empty id; the reset in
                            // startPay keeps an id from an earlier payment from passing this test.
                            if (TextUtils.isEmpty(channelId)) {
                                notifyFailure(activity.getString(R.string.pay_gm_pay_channel_fail));
                            }
                        } else {
                            notifyFailure(activity.getString(R.string.pay_gm_pay_channel_fail));
                        }
                    }
                });
    }

    /*
     * 已带订单号和sku时查询该订单，否则新建订单
     * */
    private void fetchOrderInfo() {
        // Both values must be non-empty to reuse an order: orderId "A1" with an empty SKU still
        // creates a new order through requestOrder.
        if (!TextUtils.isEmpty(payParams.getOrderId()) && !TextUtils.isEmpty(payParams.getSku())) {
            OrderApi.reqOrderInfo(activity, "gmpay", payParams.getOrderId(), payParams.getUserId(),
                    new ValueCallback2<PayOrderModel>() {
                        @Override
                        public void onCallBack(PayOrderModel result) {
                            if (AppShareHelper.isFinishing(activity)) {
                                return;
                            }
                            if (result != null) {
                                // The reply is only tested for null; the ids used afterwards come
                                // from payParams, not from the reply.
                                orderId = payParams.getOrderId();
                                sku = payParams.getSku();
                                requestCharge();
                            } else {
                                notifyFailure(activity.getString(R.string.pay_gm_get_order_fail));
                            }
                        }
                    });
        } else {
            requestOrder();
        }
    }

    /*
     * 获取谷歌IAPProduct和paymentId
     * */
    private void requestCharge() {
        // Asks the order server, under platform "google" and the chosen channel, for the store
        // product and payment id of orderId.
        OrderApi.reqOtherCharge(activity, "google", channelId, orderId, new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                notifyFailure(ErrorUtil.getErrorInfo(response).getMsg());
            }

            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject result = new JSONObject(response.body());
                    // org.json getString throws when a key is missing, which lands in the catch
                    // below and reports the charge failure.
                    String iapProduct = result.getString("iap_product");
                    // An empty iap_product keeps the SKU already held, so a reused order keeps its
                    // payParams SKU, while a new order has none and fails the check below.
                    if (!TextUtils.isEmpty(iapProduct)) {
                        sku = iapProduct;
                    }
                    paymentId = result.getString("payment_id");

                    if (TextUtils.isEmpty(sku) || TextUtils.isEmpty(paymentId)) {
                        notifyFailure("sku或paymentid为空");
                    } else {
                        // Closed here because notifyFailure is not reached on this path;
                        // GooglePayManager reports through the listener passed on.
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        // Subscriptions also pass the old subscription SKU and token from
                        // payParams; both branches pass skipVerify and the caller's listener
                        // unchanged.
                        if (payParams.isGoogleSub()) {
                            GooglePayManager.getInstance().subPay(activity, orderId, sku, payParams.getOldSubSku(), payParams.getOldToken(), channelId,
                                    paymentId, payParams.isSkipVerify(), callback);
                        } else {
                            GooglePayManager.getInstance().pay(activity, orderId, sku, channelId, paymentId, payParams.isSkipVerify(), callback);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyFailure(activity.getString(R.string.pay_gm_charge_fail));
                }
            }
        });
    }

    /**
     * Delegates straight to GooglePayManager and uses none of this instance's state.
     */
    public void querySubs(Activity activity, PurchasesQueryCallback purchasesQueryCallback) {
        GooglePayManager.getInstance().queryPurchases(activity, purchasesQueryCallback);
    }

    public void startPay(Activity activity, PayParams params, PayResultListener callback) {
        this.activity = activity;
        this.payParams = params;
        this.callback = callback;
        // The fields are already replaced at this point, and invalid arguments return without
        // calling the listener or showing a dialog.
        if (activity == null || params == null || callback == null) {
            return;
        }
        channelId = null;
        sku = null;
        // Done before any request so payParams already holds the JSON product string when
        // reqAddOrder receives it.
        params.setProductString(JsonUtils.toJson(this.payParams.getProducts()));
        loadingDialog = new PayLoadingDialog(activity);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        requestPayChannel();
    }

    /**
     * Listener first, then a statistics event with the same message, then the dialog is closed if
     * still showing.
     */
    private void notifyFailure(String message) {
        callback.onFail(message);
        // 统计
        StatisticsHelper.onEvent(activity, "mmc_gm_pay_info", message);
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

}

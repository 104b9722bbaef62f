/*
 * Prepares a Huawei purchase on the app's order server and passes it to HuaweiIapPay. startPay
 * stores activity, params and callback in the single shared instance, shows a loading dialog and
 * runs the same chain as the Google flow: find the huawei_iap channel, reuse or create an order,
 * then fetch the product and payment id under platform "huawei". The last step closes the dialog
 * and calls HuaweiIapPay.pay with the same callback. The host activity must pass its results to
 * onActivityResult, which forwards them once startPay has stored a callback.
 */
package com.talvavan.pay.huawei;

import android.app.Activity;
import android.content.Intent;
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

public class HuaweiPay {

    private Activity activity;
    private PayParams payParams;
    private PayCallback callback;

    /**
     * Set from the created order, or from payParams when an existing order was confirmed.
     */
    private String orderId;
    /**
     * Reset to null by startPay, so the test after the channel scan cannot pass on an id from an
     * earlier payment.
     */
    private String channelId;
    private String paymentId;
    /**
     * Reset by startPay, taken from payParams for a reused order and replaced by a non-empty
     * iap_product.
     */
    private String sku;
    private PayLoadingDialog loadingDialog;

    /**
     * Holder idiom: the JVM builds the instance once, thread-safely, on the first getInstance.
     */
    private static class Holder {
        private static final HuaweiPay instance = new HuaweiPay();
    }

    public static HuaweiPay getInstance() {
        return Holder.instance;
    }

    private HuaweiPay() {
    }

    /*
     * 1、请求订单
     * */
    private void requestOrder() {
        // Only a non-empty order id moves on to requestCharge; a null result and an empty id fail
        // alike.
        OrderApi.reqAddOrder(activity, "hmsPay", payParams, new ValueCallback2<PayOrderModel>() {
            @Override
            public void onCallBack(PayOrderModel result) {
                // When AppShareHelper.isFinishing is true the chain stops silently and the loading
                // dialog is left as it is.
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
     * 请求支付渠道列表，取出 huawei_iap 渠道
     * */
    private void requestPayChannel() {
        OrderApi.reqPayList(activity, "hmsPay", payParams.getAppId(),
                new ValueCallback2<ResultModel<PayChannelModel>>() {
                    @Override
                    public void onCallBack(ResultModel<PayChannelModel> result) {
                        if (AppShareHelper.isFinishing(activity)) {
                            return;
                        }

                        // A null result, null list or empty list fails with the channel message.
                        if (result != null && result.getList() != null && !result.getList().isEmpty()) {
                            for (PayChannelModel payChannel : result.getList()) {
                                // 华为的mark为 huawei_iap
                                if (!"huawei_iap".equals(payChannel.getMark())) {
                                    continue;
                                }
                                channelId = payChannel.getId();
                                // Matching entries overwrite channelId until one has a non-empty
                                // id; [huawei_iap "", huawei_iap "9"] ends with "9" and one
                                // fetchOrderInfo call.
                                if (!TextUtils.isEmpty(channelId)) {
                                    //获取IAPProduct 和 PaymentId
                                    fetchOrderInfo();
                                    break;
                                }
                            }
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
        // Reuse needs both values: a given order id with an empty SKU still creates a new order.
        if (!TextUtils.isEmpty(payParams.getOrderId()) && !TextUtils.isEmpty(payParams.getSku())) {
            OrderApi.reqOrderInfo(activity, "hmsPay", payParams.getOrderId(), payParams.getUserId(),
                    new ValueCallback2<PayOrderModel>() {
                        @Override
                        public void onCallBack(PayOrderModel result) {
                            if (AppShareHelper.isFinishing(activity)) {
                                return;
                            }
                            // The reply is only tested for null; the ids come from payParams.
                            if (result != null) {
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
     * 获取IAPProduct和paymentId
     * */
    private void requestCharge() {
        // 华为的平台名称为 huawei
        OrderApi.reqOtherCharge(activity, "huawei", channelId, orderId, new StringCallback() {
            // Network or server errors fail with the message ErrorUtil extracts.
            @Override
            public void onError(Response<String> response) {
                notifyFailure(ErrorUtil.getErrorInfo(response).getMsg());
            }

            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject result = new JSONObject(response.body());
                    // A missing key makes getString throw, which the catch reports as the charge
                    // failure.
                    String iapProduct = result.getString("iap_product");
                    // An empty iap_product keeps the current SKU, so a new order without one fails
                    // the check below.
                    if (!TextUtils.isEmpty(iapProduct)) {
                        sku = iapProduct;
                    }
                    paymentId = result.getString("payment_id");

                    if (TextUtils.isEmpty(sku) || TextUtils.isEmpty(paymentId)) {
                        notifyFailure(activity.getString(R.string.params_is_null));
                    } else {
                        // Closed before the hand-off because notifyFailure is not reached on this
                        // path; HuaweiIapPay reports through the callback passed on.
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }

                        // 0：消耗型商品
                        HuaweiIapPay.getInstance().pay(activity, 0, sku, orderId, channelId, paymentId, callback);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyFailure(activity.getString(R.string.pay_gm_charge_fail));
                }
            }
        });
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

    /**
     * Results arriving before any startPay are ignored.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (null == callback) {
            return;
        }
        HuaweiIapPay.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    public void startPay(Activity activity, PayParams params, PayCallback callback) {
        this.activity = activity;
        this.payParams = params;
        this.callback = callback;
        // The fields are already replaced here, and invalid arguments return without calling the
        // callback.
        if (activity == null || params == null || callback == null) {
            return;
        }
        this.channelId = null;
        this.sku = null;
        // Done first so payParams holds the JSON product string when reqAddOrder receives it.
        params.setProductString(JsonUtils.toJson(this.payParams.getProducts()));
        loadingDialog = new PayLoadingDialog(activity);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        requestPayChannel();
    }
}

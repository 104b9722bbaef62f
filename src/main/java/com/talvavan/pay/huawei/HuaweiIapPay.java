/*
 * Runs one Huawei IAP purchase and confirms it with the order server. pay stores its arguments in
 * the single shared instance and calls checkEnvReady, whose success starts two independent
 * requests: one consumes purchases already owned for the price type, the other loads the product
 * so launchPurchaseIntent can open the payment page. The host activity must forward its results to
 * onActivityResult, where request code 10001 reruns the environment check after sign-in and 10002
 * starts server verification and consumption. Task failures and cancellations from every request
 * land in onFailure and onCanceled, which report to the listener.
 */
package com.talvavan.pay.huawei;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;

import androidx.appcompat.app.AlertDialog;

import com.huawei.hmf.tasks.OnCanceledListener;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;
import com.talvavan.pay.R;
import com.talvavan.pay.PayEventListener;
import com.talvavan.pay.PayHelper;
import com.talvavan.pay.PayLoadingDialog;
import com.talvavan.pay.order.OrderApi;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.utils.ErrorUtil;
import com.lzy.okgo.model.Response;

import java.util.Collections;
import java.util.List;

import oms.mmc.span.StatisticsHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 华为 IAP 支付管理器
 */

public class HuaweiIapPay implements OnFailureListener, OnCanceledListener {

    /**
     * Replaced by pay, queryOwnedPurchases and onActivityResult; each later task listener and
     * dialog uses whichever activity was stored last.
     */
    private Activity activity;

    // 支付的产品类型；
    private int payType;
    // 支付的产品id，
    private String productId;
    /**
     * Own order id: sent as the purchase's developer payload, passed to verification and returned
     * through onSuccess.
     */
    private String orderId;
    private String sku;
    /**
     * Like sku, read only by the verification request.
     */
    private String paymentId;
    /**
     * Receives every outcome; onActivityResult does nothing while it is null, as before the first
     * pay.
     */
    private PayCallback listener;

    /**
     * Event id for every StatisticsHelper call in this class.
     */
    public static final String UMENG_EVENT = "mmc_hms_pay_info";

    private static final class Holder {
        private static final HuaweiIapPay instance = new HuaweiIapPay();
    }

    public static HuaweiIapPay getInstance() {
        return Holder.instance;
    }

    private HuaweiIapPay() {
    }

    /**
     * Each call overwrites the whole stored purchase state, so only one purchase can be tracked at
     * a time.
     */
    public void pay(Activity activity, int payType, String productId, String orderId, String sku, String paymentId, PayCallback listener) {
        this.activity = activity;
        this.payType = payType;
        this.productId = productId;
        this.orderId = orderId;
        this.sku = sku;
        this.paymentId = paymentId;
        this.listener = listener;
        this.checkEnvReady();
    }

    private void checkEnvReady() {
        Task<IsEnvReadyResult> task = Iap.getIapClient(activity).isEnvReady();
        // Both requests start together and neither waits for the other, so old purchases may be
        // consumed before or after the payment page opens.
        task.addOnSuccessListener(activity, new OnSuccessListener<IsEnvReadyResult>() {
            @Override
            public void onSuccess(IsEnvReadyResult result) {
                // 查询支付状态；
                queryOwnedPurchases(activity, payType);
                // 查询支付产品；
                queryProductInfo();
            }
        });
        // Failure and cancellation go to this class's onFailure and onCanceled, which every task
        // below shares.
        task.addOnFailureListener(activity, this);
        task.addOnCanceledListener(activity, this);
    }

    /**
     * 查询支付状态；
     */
    private void queryOwnedPurchases(Activity activity, int priceType) {
        // Overwrites the stored activity and price type; from checkEnvReady these are the values
        // already stored.
        this.activity = activity;
        this.payType = priceType;
        OwnedPurchasesReq ownedPurchasesReq = new OwnedPurchasesReq();
        // priceType: 0：消耗型商品
        // priceType: 1：非消耗型商品
        // priceType: 2：订阅型商品
        ownedPurchasesReq.setPriceType(priceType);
        Task<OwnedPurchasesResult> task = Iap.getIapClient(this.activity).obtainOwnedPurchases(ownedPurchasesReq);
        task.addOnSuccessListener(this.activity, new OnSuccessListener<OwnedPurchasesResult>() {

            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                List<String> inAppPurchaseDataList = result.getInAppPurchaseDataList();
                // A null list means nothing to consume; a successful query never reaches the
                // listener.
                if (inAppPurchaseDataList == null) {
                    return;
                }
                for (String data : inAppPurchaseDataList) {
                    // Entries that fail to parse are skipped; each remaining token is consumed in
                    // its own task.
                    InAppPurchaseData purchaseData = parsePurchaseData(data);
                    if (purchaseData != null) {
                        HuaweiIapPay.this.consumePurchase(purchaseData.getPurchaseToken());
                    }
                }
            }
        });
        task.addOnFailureListener(this.activity, this);
        task.addOnCanceledListener(this.activity, this);
    }

    /**
     * 查询支付产品；
     */
    private void queryProductInfo() {
        ProductInfoReq productInfoReq = new ProductInfoReq();
        // priceType: 0：消耗型商品, 1：非消耗型商品, 2：订阅型商品
        productInfoReq.setPriceType(payType);
        List<String> productIds = Collections.singletonList(productId);
        productInfoReq.setProductIds(productIds);
        Task<ProductInfoResult> task = Iap.getIapClient(activity).obtainProductInfo(productInfoReq);
        task.addOnSuccessListener(activity, new OnSuccessListener<ProductInfoResult>() {
            @Override
            public void onSuccess(ProductInfoResult result) {
                // A null or empty list fails with the no-goods message; otherwise only the first
                // entry is used, and its own productId is what gets bought.
                if (null == result.getProductInfoList()
                        || result.getProductInfoList().size() <= 0) {
                    listener.onFail(activity.getString(R.string.pay_failed_no_goods_info));
                } else {
                    ProductInfo productInfo = result.getProductInfoList().get(0);
                    launchPurchaseIntent(productInfo.getProductId());
                }
            }
        });
        task.addOnFailureListener(activity, this);
        task.addOnCanceledListener(activity, this);
    }

    /**
     * 开始支付 ；
     */
    private void launchPurchaseIntent(String productId) {
        PurchaseIntentReq req = new PurchaseIntentReq();
        req.setPriceType(payType);
        req.setProductId(productId);
        // The own order id travels as developer payload, so the purchase record carries it.
        req.setDeveloperPayload(orderId);
        Task<PurchaseIntentResult> task = Iap.getIapClient(activity).createPurchaseIntent(req);
        task.addOnSuccessListener(activity, new OnSuccessListener<PurchaseIntentResult>() {
            @Override
            public void onSuccess(PurchaseIntentResult result) {
                // 拉起华为支付页面，结果在 onActivityResult 中返回
                Status status = result.getStatus();
                // Without a resolution there is no page to open, and the status message is
                // reported as the failure.
                if (status.hasResolution()) {
                    try {
                        // 10002 is the request code onActivityResult treats as the purchase
                        // result.
                        status.startResolutionForResult(activity, 10002);
                    } catch (IntentSender.SendIntentException exp) {
                        exp.printStackTrace();
                        listener.onFail(exp.getMessage());
                    }
                } else {
                    listener.onFail(status.getStatusMessage());
                }
            }
        });
        task.addOnFailureListener(activity, this);
        task.addOnCanceledListener(activity, this);
    }

    @Override
    public void onFailure(Exception exception) {
        // Only IapApiException carries a status; other exceptions go straight to the generic
        // message at the end.
        if (exception instanceof IapApiException) {
            Status status = ((IapApiException) exception).getStatus();
            // Not signed in with a resolution opens sign-in under request code 10001 and returns;
            // without one it falls through, so ORDER_HWID_NOT_LOGIN with hasResolution false
            // yields onFail(exception.getMessage()).
            if (status.getStatusCode() == OrderStatusCode.ORDER_HWID_NOT_LOGIN) {
                // Not logged in. The user is not logged in to their Huawei ID when calling the isEnvReady method.
                if (status.hasResolution()) {
                    try {
                        status.startResolutionForResult(activity, 10001);
                    } catch (IntentSender.SendIntentException exp) {
                        exp.printStackTrace();
                        listener.onFail(exp.getMessage());
                    }
                    return;
                }
            } else if (status.getStatusCode() == OrderStatusCode.ORDER_ACCOUNT_AREA_NOT_SUPPORTED) {
                // The current country or region does not support HUAWEI IAP.
                listener.onFail(activity.getString(R.string.account_area_not_supported));
                return;
            }
        }
        listener.onFail(exception.getMessage());
    }

    @Override
    public void onCanceled() {
        // Fires for cancellation of any task, including background consumption, so onCancel can
        // arrive apart from the payment page.
        listener.onCancel();
    }


    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Stored before the listener check so later tasks and dialogs attach to the activity that
        // received the result.
        this.activity = activity;
        if (null == listener) {
            return;
        }
        // A missing Intent is reported as a failure to start the payment page, whatever the
        // request code.
        if (data == null) {
            listener.onFail(activity.getString(R.string.start_hms_pay_failed));
            return;
        }

        PurchaseResultInfo purchaseResultInfo = Iap.getIapClient(activity).parsePurchaseResultInfoFromIntent(data);
        switch (purchaseResultInfo.getReturnCode()) {
            case OrderStatusCode.ORDER_STATE_CANCEL:
                listener.onCancel();
                break;
            case OrderStatusCode.ORDER_STATE_SUCCESS:
                // 10001 is the sign-in started from onFailure; success restarts the flow from
                // checkEnvReady with the stored product.
                if (requestCode == 10001) {
                    checkEnvReady();
                } else if (requestCode == 10002) {
                    // 10002 is the payment page; purchase data that does not parse is reported as
                    // a purchase-data error.
                    InAppPurchaseData inAppPurchaseData = parsePurchaseData(purchaseResultInfo.getInAppPurchaseData());
                    if (null != inAppPurchaseData) {
                        String msg = "---支付信息：" + purchaseResultInfo.getReturnCode();
                        String pToken = inAppPurchaseData.getPurchaseToken();
                        // Consumption starts right away and does not wait for the verification
                        // reply.
                        verifyOrder(pToken, inAppPurchaseData.getOrderID());
                        consumePurchase(pToken);
                    } else {
                        listener.onFail(activity.getString(R.string.pay_failed_purchase_data_error));
                    }
                }
                break;
            default:
                listener.onFail(purchaseResultInfo.getErrMsg());
        }
    }

    /**
     * Returns null instead of throwing, so callers test for null; the parse error is only printed.
     */
    private InAppPurchaseData parsePurchaseData(String inAppPurchaseData) {
        try {
            InAppPurchaseData phPurchaseData = new InAppPurchaseData(inAppPurchaseData);
            return phPurchaseData;
        } catch (JSONException exp) {
            exp.printStackTrace();
        }
        return null;
    }

    /**
     * 消耗商品
     */
    private void consumePurchase(final String purchaseToken) {
        // A null or empty token is only logged; the listener hears nothing.
        if (purchaseToken == null || "".equals(purchaseToken)) {
            StatisticsHelper.onEvent(activity, UMENG_EVENT, "消耗商品失败，支付凭证为空");
            return;
        }
        ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
        req.setPurchaseToken(purchaseToken);
        Task<ConsumeOwnedPurchaseResult> task = Iap.getIapClient(activity).consumeOwnedPurchase(req);
        task.addOnSuccessListener(activity, new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
            @Override
            public void onSuccess(ConsumeOwnedPurchaseResult result) {
                String msg = "---消耗：" + result.getReturnCode() + "----" + purchaseToken;
                // A non-zero code is only logged, while task failure or cancellation reaches the
                // listener through onFailure or onCanceled.
                if (result.getReturnCode() != 0) {
                    StatisticsHelper.onEvent(activity, UMENG_EVENT, "消耗商品失败" + result.getErrMsg());
                }
            }
        });
        task.addOnFailureListener(activity, this);
        task.addOnCanceledListener(activity, this);
    }


    /**
     * 付款成功，校验订单并发放道具
     */
    private void verifyOrder(final String purchaseToken, final String orderID) {
        // A new dialog per attempt, dismissed first in both server callbacks, before any retry
        // dialog opens.
        final PayLoadingDialog loadingDialog = new PayLoadingDialog(activity);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        // 统计
        StatisticsHelper.onEvent(activity, UMENG_EVENT, "请求校验订单");
        // Sends the token and the orderID from the purchase data, plus the stored sku, own order
        // id, payment id and product id.
        OrderApi.reqHmsVerifyOrder(activity, purchaseToken, sku,
                this.orderId, paymentId, orderID, this.productId, new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        loadingDialog.dismiss();
                        try {
                            JSONObject result = new JSONObject(response.body());
                            // Only result "success" counts; any other value, or a body without a
                            // result key, opens the retry dialog instead of failing.
                            String jsonStr = result.getString("result");
                            // 校验订单成功，支付成功
                            if ("success".equals(jsonStr)) {
                                listener.onSuccess(orderId);
                                // 统计
                                StatisticsHelper.onEvent(activity, UMENG_EVENT, "校验订单成功");
                            } else {
                                // 失败 出现重试
                                showRetryDialog(purchaseToken, orderID);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // 校验订单异常，出现重试弹层
                            showRetryDialog(purchaseToken, orderID);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Network or server errors also lead to the retry dialog, and the listener
                        // is not told yet.
                        loadingDialog.dismiss();
                        // 校验订单失败，出现重试弹层
                        showRetryDialog(purchaseToken, orderID);
                        StatisticsHelper.onEvent(activity, UMENG_EVENT, "校验订单失败：" + ErrorUtil.getErrorInfo(response).getMsg());
                    }
                });
    }

    /**
     * The listener hears nothing until the user chooses retry that then succeeds, or cancel; the
     * neutral button reports nothing to it.
     */
    private void showRetryDialog(final String purchaseToken, final String orderId) {
        // 统计
        StatisticsHelper.onEvent(activity, UMENG_EVENT, "重试弹框");
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.pay_gm_retry_dialog_title));
        builder.setMessage(activity.getString(R.string.pay_gm_retry_dialog_msg));
        builder.setPositiveButton(activity.getString(R.string.pay_gm_retry_dialog_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Each retry repeats the full request with a fresh loading dialog and may open
                // this dialog again.
                verifyOrder(purchaseToken, orderId);
                // 统计
                StatisticsHelper.onEvent(activity, UMENG_EVENT, "重试弹框--点击重试");
            }
        });
        builder.setNegativeButton(activity.getString(R.string.pay_gm_retry_dialog_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onFail(activity.getString(R.string.pay_gm_verify_order_fail));
                // 统计
                StatisticsHelper.onEvent(activity, UMENG_EVENT, "重试弹框--点击取消");
            }
        });
        builder.setNeutralButton(activity.getString(R.string.pay_gm_retry_dialog_kefu), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With no handler the button only closes the dialog and logs the event.
                PayEventListener eventHandle = PayHelper.getPayEventHandle();
                if (null != eventHandle) {
                    eventHandle.onHandleFeedBack(activity);
                }
                // 统计
                StatisticsHelper.onEvent(activity, UMENG_EVENT, "重试弹框--点击联系客服");
            }
        });
        // Back presses and outside taps cannot close it, so one of the three buttons must be
        // chosen.
        builder.setCancelable(false);
        builder.show();
    }
}

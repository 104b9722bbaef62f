/*
 * Runs one Google Play Billing purchase at a time through a process-wide singleton. A pay or
 * subPay call stores the order parameters in fields, builds a fresh BillingClient and connects.
 * Once setup succeeds, it first consumes any token saved from an unconfirmed consume, then queries
 * the SKU and launches the billing flow with the order data attached. Results come back through
 * the client listener, which acknowledges a subscription or consumes a one-time item and then asks
 * the server to verify the order, showing a retry dialog when that fails. Every callback reads the
 * shared fields, so a new pay call overwrites the state that an earlier flow's late callbacks will
 * see.
 */
package com.talvavan.pay.google;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.gson.JsonObject;
import com.talvavan.pay.PayEventListener;
import com.talvavan.pay.PayHelper;
import com.talvavan.pay.PayLoadingDialog;
import com.talvavan.pay.R;
import com.talvavan.pay.order.OrderApi;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.span.StatisticsHelper;
import oms.mmc.util.SharedPrefsMigrator;

import org.json.JSONObject;

public class GooglePayManager {
    /**
     * The holder class delays creating the single instance until getInstance first runs, and JVM
     * class initialization makes that construction happen once even under concurrent calls.
     */
    private static class InstanceHolder {
        private static final GooglePayManager instance = new GooglePayManager();
    }

    public static GooglePayManager getInstance() {
        return GooglePayManager.InstanceHolder.instance;
    }

    /**
     * Event id passed to StatisticsHelper.onEvent for every analytics record in this class; the
     * label argument names the step.
     */
    public static final String UMENG_EVENT = "mmc_gm_pay_info";
    /**
     * Activity from the latest pay or queryPurchases call. Callbacks use it after the call
     * returns, for strings, preferences, dialogs and the billing client context.
     */
    private Activity activity;
    /**
     * Picks the SUBS or INAPP SKU type, and whether a returned purchase is acknowledged and
     * verified as a subscription or consumed and verified as a one-time item.
     */
    private boolean isSubscription;
    private BillingClient billingClient;
    private String orderId; // 服务端创建的orderId
    private String skuId; // 商品的sku_id
    /**
     * When both oldSku and oldToken are non-null, launchPurchaseFlow switches to subscription
     * update mode.
     */
    private String oldSku; // 旧订阅的sku
    private String oldToken; // 旧订单的token
    /**
     * Set when the flow launches and handed back in onSuccess after verification.
     */
    private SkuDetails skuDetails;
    private String channelId;
    private String paymentId;
    private PayResultListener payResultListener;
    private ConnectCallback connectCallback;
    /**
     * First cached subscription purchase found in update mode; its stored account and profile ids
     * are reused for the new flow.
     */
    private Purchase oldPurchase;
    /**
     * Chooses which retry dialog variant appears after a failed verification.
     */
    private boolean skipVerify;

    /**
     * Builds a new BillingClient bound to the current activity and replaces the field; the
     * listener set here receives the results of flows launched by launchPurchaseFlow.
     */
    private void initBillingClient() {
        billingClient = BillingClient.newBuilder(activity)
                .enablePendingPurchases()
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                        String responseStatus = "---支付信息：" + billingResult.getResponseCode() + "";
                        // Only an OK code with a non-null list goes on. Every purchase in the list
                        // is handled in the mode of the current call, so a whole batch is treated
                        // either as subscriptions or as one-time items.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                            for (Purchase purchase : purchases) {
                                // 判断是否为订阅商品 不同的处理
                                if (isSubscription) {
                                    // The acknowledge and the server verification start together;
                                    // verification does not wait for the acknowledge result.
                                    acknowledgePurchase(purchase);// 确认订阅
                                    verifySubOrder(purchase.getPurchaseToken(), purchase.getOrderId(), purchase);
                                } else {
                                    // The consume starts before verification. Its token stays
                                    // saved in preferences until a consume returns OK, so a
                                    // consume that is lost here is retried on the next full
                                    // connect.
                                    consumePurchase(purchase.getPurchaseToken()); // 调用消耗接口
                                    verifyOrder(purchase.getPurchaseToken(), purchase.getOrderId(), purchase);
                                }
                            }
                        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                            // Handle an error caused by a user cancelling the purchase flow.
                            if (payResultListener != null) {
                                payResultListener.onCancel();
                            }
                        } else {
                            // Handle any other error codes.
                            if (payResultListener != null) {
                                // A non-cancel error adds the library debug message to the
                                // localized failure text; no server call is made.
                                payResultListener.onFail(activity.getString(R.string.pay_gm_pay_fail) + billingResult.getDebugMessage());
                            }
                        }
                    }
                }).build();
    }

    /**
     * With onlycheck true, the method only signals connectCallback and stops. With false, it runs
     * the full purchase path: clear pending consume, query the SKU, launch the flow.
     */
    private void connectBillingClient(final boolean onlycheck) {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                String responseStatus = "----连接状态：" + billingResult.getResponseCode() + "----" + billingResult.getDebugMessage();
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The BillingClient is ready. You can query purchases here.
                    if (onlycheck) {
                        if (connectCallback != null) {
                            connectCallback.onConnectSuccess();
                        }
                        // Cleared after success so this check callback fires once and does not
                        // carry over to later connections.
                        connectCallback = null;
                        return;
                    }
                    // 清理未消耗的订单
                    String unConsumePurchaseToken = (String) SharedPrefsMigrator.get(activity, "PURCHASETOKEN_KEY","");
                    if (!TextUtils.isEmpty(unConsumePurchaseToken)) {
                        consumePurchase(unConsumePurchaseToken);
                    }

                    // Queries one SKU whose type follows isSubscription. Only the first returned
                    // details are launched; a null or empty list reports failure through
                    // payResultListener.
                    List<String> skuList = new ArrayList<>();
                    skuList.add(skuId);
                    String SkuType = isSubscription ? BillingClient.SkuType.SUBS : BillingClient.SkuType.INAPP;
                    // getInstance returns this same singleton, so the query runs on the client
                    // built for this connection.
                    GooglePayManager.getInstance().querySkuDetails(skuList, SkuType, new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                            String responseStatus = "---查询商品信息" + skuId + "---" + billingResult.getResponseCode();
                            if (skuDetailsList != null && skuDetailsList.size() > 0) {
                                launchPurchaseFlow(activity, skuDetailsList.get(0));
                            } else {
                                if (payResultListener != null) {
                                    payResultListener.onFail(activity.getString(R.string.pay_gm_check_detail_fail) + billingResult.getDebugMessage());
                                }
                            }
                        }
                    });
                } else {
                    // On setup failure, whichever of the two listeners is set is told about it.
                    if (connectCallback != null) {
                        connectCallback.onConnectFail();
                    }
                    if (payResultListener != null) {
                        payResultListener.onFail(activity.getString(R.string.pay_gm_pay_connet_fail));
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Try to restart the connection on the next request to
                // Google Play by calling the startConnection() method.
                if (payResultListener != null) {
                    payResultListener.onFail(activity.getString(R.string.pay_gm_pay_connet_fail));
                }
                if (connectCallback != null) {
                    connectCallback.onConnectFail();
                }
            }
        });
    }

    /**
     * Asynchronous; the result arrives only through the given listener.
     */
    private void querySkuDetails(List<String> skuList, String SkuType, SkuDetailsResponseListener skuDetailsResponseListener) {
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(SkuType);
        billingClient.querySkuDetailsAsync(params.build(), skuDetailsResponseListener);
    }

    /**
     * Attaches two compact JSON strings to the flow as account id and profile id. For example,
     * orderId "A1" and channelId "gp" give {"orderId":"A1","channelId":"gp"}, and the profile
     * string pairs paymentId with "sandbox" or "production".
     */
    private void launchPurchaseFlow(Activity activity, SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
        BillingFlowParams.Builder flowParams = BillingFlowParams.newBuilder();
        // 环境标示
        String environment = OrderApi.isCurrentTest() ? "sandbox" : "production";
        JsonObject obj = new JsonObject();
        obj.addProperty("orderId", orderId);
        obj.addProperty("channelId", channelId);
        String profileId = obj.toString();
        JsonObject pffObj = new JsonObject();
        pffObj.addProperty("paymentId", paymentId);
        pffObj.addProperty("environment", environment);
        String profileId_paymentId = pffObj.toString();
        // Update mode needs both old values. It lists cached SUBS purchases synchronously, takes
        // the first one, and replaces the two JSON strings with the ids stored on that purchase,
        // so the new subscription keeps the old ones.
        if (oldSku != null && oldToken != null) {
            Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
            if (purchasesResult.getPurchasesList() != null && !purchasesResult.getPurchasesList().isEmpty()) {
                oldPurchase = purchasesResult.getPurchasesList().get(0);
            }
            // The replaced subscription is identified by the oldToken argument, not by the token
            // of oldPurchase.
            flowParams.setSubscriptionUpdateParams(BillingFlowParams.SubscriptionUpdateParams.newBuilder().setOldSkuPurchaseToken(oldToken).build());

            // 升级订阅时沿用旧订阅的账号与配置信息
            profileId = oldPurchase.getAccountIdentifiers().getObfuscatedAccountId();
            profileId_paymentId = oldPurchase.getAccountIdentifiers().getObfuscatedProfileId();
        }
        flowParams.setSkuDetails(skuDetails);
        flowParams.setObfuscatedAccountId(profileId);
        flowParams.setObfuscatedProfileId((profileId_paymentId));
        billingClient.launchBillingFlow(activity, flowParams.build());
    }

    /**
     * Only a PURCHASED purchase that is not yet acknowledged is sent; pending or already
     * acknowledged purchases are left alone.
     */
    private void acknowledgePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        int responseCode = billingResult.getResponseCode();
                    }
                });
            }
        }
    }

    /**
     * The token is saved before the consume starts, so a crash or failure leaves a record that the
     * next connect consumes again. The key holds a single token, so the latest put wins.
     */
    private void consumePurchase(String purchaseToken) {
        SharedPrefsMigrator.put(activity, "PURCHASETOKEN_KEY",purchaseToken);
        ConsumeParams params = ConsumeParams.newBuilder()
                .setPurchaseToken(purchaseToken)
                .build();
        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                String responseStatus = "---消耗：" + billingResult.getResponseCode() + "----" + purchaseToken;
                // OK resets the saved token to empty. Any other code only logs an event, which
                // keeps the token for a retry on the next connect.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    SharedPrefsMigrator.put(activity, "PURCHASETOKEN_KEY","");
                } else {
                    StatisticsHelper.onEvent(activity, UMENG_EVENT, "消耗商品失败 Code:" + billingResult.getResponseCode() + " Message:" + billingResult.getDebugMessage());
                }
            }
        };
        billingClient.consumeAsync(params, listener);
    }

    /**
     * Shows a non-cancelable loading dialog and posts the purchase and order fields to the
     * subscription verify endpoint. Only a JSON body whose "result" equals "success" reports
     * success. Any other value, a parse error or a network error opens the retry dialog, after the
     * loading dialog is dismissed.
     */
    private void verifySubOrder(final String purchaseToken, final String transactionIdentifier, final Purchase purchase) {
        final PayLoadingDialog payLoadingDialog = new PayLoadingDialog(activity);
        payLoadingDialog.setCancelable(false);
        payLoadingDialog.show();
        StatisticsHelper.onEvent(activity, UMENG_EVENT, "请求校验订单");
        OrderApi.reqVerifyGoogleSubOrder(activity, purchaseToken, channelId, skuId, orderId, paymentId, transactionIdentifier, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                payLoadingDialog.dismiss();
                try {
                    JSONObject obj = new JSONObject(response.body());
                    // getString throws when "result" is missing; the catch below turns that into
                    // the retry dialog.
                    String isSuc = obj.getString("result");
                    if ("success".equals(isSuc)) {
                        if (payResultListener != null) {
                            payResultListener.onSuccess(orderId, purchase, skuDetails);
                        }
                        StatisticsHelper.onEvent(activity, UMENG_EVENT, "校验订单成功");
                    } else {
                        showRetryDialog(purchaseToken, transactionIdentifier, purchase);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showRetryDialog(purchaseToken, transactionIdentifier, purchase);
                }
            }

            @Override
            public void onError(Response<String> response) {
                payLoadingDialog.dismiss();
                showRetryDialog(purchaseToken, transactionIdentifier, purchase);
                // The failure event records the network error message together with orderId.
                StatisticsHelper.onEvent(activity, UMENG_EVENT, "校验订单失败：" + com.lzy.okgo.utils.ErrorUtil.getErrorInfo(response).getMsg() + " " + orderId);
            }
        });
    }


    /**
     * Same flow as verifySubOrder, but for one-time items through reqVerifyOrder. The retry button
     * of the dialog also calls it.
     */
    private void verifyOrder(final String purchaseToken, final String transactionIdentifier, final Purchase purchase) {
        final PayLoadingDialog payLoadingDialog = new PayLoadingDialog(activity);
        payLoadingDialog.setCancelable(false);
        payLoadingDialog.show();
        StatisticsHelper.onEvent(activity, UMENG_EVENT, "请求校验订单");
        OrderApi.reqVerifyOrder(activity, purchaseToken, channelId, skuId, orderId, paymentId, transactionIdentifier, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                payLoadingDialog.dismiss();
                try {
                    JSONObject obj = new JSONObject(response.body());
                    String isSuc = obj.getString("result");
                    if ("success".equals(isSuc)) {
                        if (payResultListener != null) {
                            payResultListener.onSuccess(orderId, purchase, skuDetails);
                        }
                        StatisticsHelper.onEvent(activity, UMENG_EVENT, "校验订单成功");
                    } else {
                        showRetryDialog(purchaseToken, transactionIdentifier, purchase);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showRetryDialog(purchaseToken, transactionIdentifier, purchase);
                }
            }

            @Override
            public void onError(Response<String> response) {
                payLoadingDialog.dismiss();
                showRetryDialog(purchaseToken, transactionIdentifier, purchase);
                StatisticsHelper.onEvent(activity, UMENG_EVENT, "校验订单失败：" + com.lzy.okgo.utils.ErrorUtil.getErrorInfo(response).getMsg() + " " + orderId);
            }
        });
    }

    /**
     * The dialog is non-cancelable, so the user has to press a button. With skipVerify, refresh
     * reports failure and support opens feedback. Otherwise retry reverifies, cancel reports
     * failure and support opens feedback. Pressing support never reports a result to
     * payResultListener.
     */
    private void showRetryDialog(final String purchaseToken, final String transactionIdentifier, final Purchase purchase) {
        if (skipVerify) {
            StatisticsHelper.onEvent(activity, UMENG_EVENT, "跳过验证弹框");
        } else {
            StatisticsHelper.onEvent(activity, UMENG_EVENT, "重试弹框");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.pay_gm_retry_dialog_title));
        if (skipVerify) {
            builder.setMessage(activity.getString(R.string.pay_gm_skip_verify_dialog_msg));
            builder.setNegativeButton(activity.getString(R.string.pay_gm_retry_dialog_click_refresh), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 跳过验证点击刷新 返回支付失败
                    if (payResultListener != null) {
                        payResultListener.onFail(activity.getString(R.string.pay_gm_verify_order_fail));
                    }
                    StatisticsHelper.onEvent(activity, UMENG_EVENT, "跳过验证弹框--点击刷新"); // 统计刷新操作
                }
            });
            builder.setNeutralButton(activity.getString(R.string.pay_gm_retry_dialog_kefu), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 启动客服
                    PayEventListener payEventHandle = PayHelper.getPayEventHandle();
                    if (payEventHandle != null) {
                        payEventHandle.onHandleFeedBack(activity);
                    }
                    StatisticsHelper.onEvent(activity, UMENG_EVENT, "跳过验证弹框--点击联系客服"); // 统计客服操作
                }
            });
        } else {
            builder.setMessage(activity.getString(R.string.pay_gm_retry_dialog_msg));
            builder.setPositiveButton(activity.getString(R.string.pay_gm_retry_dialog_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 重新请求校验
                    verifyOrder(purchaseToken, transactionIdentifier, purchase);
                    StatisticsHelper.onEvent(activity, UMENG_EVENT, "重试弹框--点击重试"); // 统计重试操作
                }
            });
            builder.setNegativeButton(activity.getString(R.string.pay_gm_retry_dialog_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 关闭 返回失败；
                    if (payResultListener != null) {
                        payResultListener.onFail(activity.getString(R.string.pay_gm_verify_order_fail));
                    }
                    StatisticsHelper.onEvent(activity, UMENG_EVENT, "重试弹框--点击取消"); // 统计关闭操作
                }
            });
            builder.setNeutralButton(activity.getString(R.string.pay_gm_retry_dialog_kefu), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 启动客服
                    PayEventListener payEventHandle = PayHelper.getPayEventHandle();
                    if (payEventHandle != null) {
                        payEventHandle.onHandleFeedBack(activity);
                    }
                    StatisticsHelper.onEvent(activity, UMENG_EVENT, "重试弹框--点击联系客服"); // 统计客服操作
                }
            });
        }
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * 支付
     *
     * @param activity
     * @param orderId    服务端创建的orderId
     * @param skuId      商品id
     * @param channelId  渠道id
     * @param paymentId  支付id
     * @param callback   回调
     */
    public void pay(Activity activity, String orderId, String skuId, String channelId, String paymentId, PayResultListener callback) {
        // One-time purchase with skipVerify defaulting to false.
        pay(activity,orderId,skuId,channelId,paymentId,false,callback);
    }

    /**
     * 支付
     * @param activity
     * @param orderId    服务端创建的orderId
     * @param skuId      商品id
     * @param channelId  渠道id
     * @param paymentId  支付id
     * @param skipVerify 校验失败时是否显示跳过验证的弹框
     * @param callback   回调
     */
    public void pay(Activity activity, String orderId, String skuId, String channelId, String paymentId, boolean skipVerify, PayResultListener callback) {
        // One-time purchase: no old subscription values and isSubscription set to false.
        pay(activity, orderId, skuId, null, null, channelId, paymentId, skipVerify, false, callback);
    }

    /**
     * 订阅支付
     * @param activity
     * @param orderId     服务端创建的orderId
     * @param skuId       要订阅的skuId
     * @param oldSubSku   oldSubSku
     * @param oldToken    已经订阅的商品token
     * @param channelId   渠道id
     * @param paymentId   支付id
     * @param skipVerify  校验失败时是否显示跳过验证的弹框
     * @param callback     回调接口
     */
    public void subPay(Activity activity, String orderId, String skuId, String oldSubSku, String oldToken, String channelId, String paymentId, boolean skipVerify, PayResultListener callback) {
        // Subscription purchase; the old SKU and token trigger update mode only when both are
        // non-null.
        pay(activity, orderId, skuId, oldSubSku, oldToken, channelId, paymentId, skipVerify, true, callback);
    }

    /**
     * 订阅支付
     * @param activity
     * @param orderId         服务端创建的orderId
     * @param skuId           要订阅的skuId
     * @param oldSubSku       oldSubSku
     * @param oldToken        已经订阅的商品token
     * @param channelId       渠道id
     * @param paymentId       支付id
     * @param callback       回调接口
     */
    public void subPay(Activity activity, String orderId, String skuId, String oldSubSku, String oldToken, String channelId, String paymentId, PayResultListener callback) {
        // Subscription purchase with skipVerify defaulting to false.
        subPay(activity,orderId,skuId,oldSubSku,oldToken,channelId,paymentId,false,callback);
    }

    /**
     * 支付
     *
     * @param activity
     * @param orderId
     * @param skuId
     * @param isSubscription
     * @param callback
     */
    public void pay(Activity activity, String orderId, String skuId, String oldSubSku, String oldToken, String clienId, String paymentId,
                     boolean skipVerify, boolean isSubscription, PayResultListener callback) {
        // Every order field is overwritten before a new client is built; callbacks from an earlier
        // flow that fire later read these new values. The clienId argument is stored as channelId.
        this.activity = activity;
        this.skuId = skuId;
        this.oldSku = oldSubSku;
        this.oldToken = oldToken;
        this.orderId = orderId;
        this.channelId = clienId;
        this.paymentId = paymentId;
        this.skipVerify = skipVerify;
        this.isSubscription = isSubscription;
        payResultListener = callback;

        // The client has to exist before connecting, because connectBillingClient calls
        // startConnection on the field.
        initBillingClient();
        connectBillingClient(false);
    }

    /**
     * 查询google订单的查询
     * @param activity
     * @param callback
     */
    public void queryPurchases(Activity activity, PurchasesQueryCallback callback) {
        // With no client yet, it connects in check-only mode and lists SUBS purchases once
        // connected. If that connection fails, callback is never invoked. With an existing client,
        // it lists right away without checking the connection. Only subscription purchases are
        // returned.
        this.activity = activity;
        if (billingClient == null) {
            // 连接
            connectCallback = new ConnectCallback() {
                @Override
                public void onConnectSuccess() {
                    Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
                    final List<Purchase> purchases = purchasesResult.getPurchasesList();
                    callback.onResult(purchases);
                }

                @Override
                public void onConnectFail() {

                }
            };
            initBillingClient();
            connectBillingClient(true);
        } else {
            Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
            final List<Purchase> purchases = purchasesResult.getPurchasesList();
            callback.onResult(purchases);
        }
    }

    /**
     * Private constructor; the instance is reached only through getInstance.
     */
    private GooglePayManager() {
    }
}

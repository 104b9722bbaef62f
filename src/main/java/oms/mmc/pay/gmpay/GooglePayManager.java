/*
 * Drives Google Play Billing purchases and queries through one shared instance. pay and subPay
 * store the activity, order, sku, subscription flag and callback in fields, build a fresh
 * BillingClient and connect. On connection the code first retries consuming any token left in
 * shared preferences, then queries the sku and launches the billing flow. Results arrive in the
 * listener built in initBillingClient, which reports to the stored callback and then consumes
 * one-time products or acknowledges subscriptions. The query methods reuse an existing client, or
 * else install a no-op callback and a one-shot ConnectCallback and connect in connection-only
 * mode. All state lives in singleton fields, so each new call overwrites the previous call's
 * activity, order and callback.
 */
package oms.mmc.pay.gmpay;

import android.app.Activity;
import android.text.TextUtils;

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
import com.talvavan.pay.R;
import com.talvavan.pay.google.ConnectCallback;
import com.talvavan.pay.google.PurchasesQueryCallback;
import com.talvavan.pay.order.OrderApi;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.pay.appinfo.AppUtils;
import oms.mmc.pay.MMCPayController;
import oms.mmc.pay.PayOrderManager;
import oms.mmc.span.StatisticsHelper;
import oms.mmc.util.SharedPrefsMigrator;

public class GooglePayManager {
    /**
     * Payment-method code written into the order content by getGmpayOrderContent.
     */
    public final static String GMPAY_FLAG = "5";//付款方式
    private BillingClient billingClient;
    /**
     * oldSku and oldToken are set only through subPay or the full pay overload; when both are
     * non-null, launchPurchaseFlow turns the purchase into a subscription replacement.
     */
    private String sku, oldSku, oldToken;
    private String orderId;
    private GooglePayCallback callback;
    private Activity activity;
    /**
     * One-shot action for connection-only mode; startConnection clears it after the first
     * successful setup.
     */
    private ConnectCallback connectionListener;
    private boolean subscription;
    private Purchase oldPurchase;

    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialisation makes that creation happen once.
     */
    public static GooglePayManager getInstance() {
        return InstanceHolder.instance;
    }

    private GooglePayManager() {
    }

    private static class InstanceHolder {
        private static final GooglePayManager instance = new GooglePayManager();
    }

    /**
     * 获取谷歌支付订单Content
     *
     * @param context
     * @param cid
     * @param productid
     * @param serviceid
     * @param serviceContent
     * @return
     */
    public static String getGmpayOrderContent(Activity context, String cid, String productid, String serviceid, MMCPayController.ServiceContent serviceContent, String event, String sku, int appId) {
        // The device id and channel are combined with the fixed values "1", GMPAY_FLAG and "CN"
        // into the order JSON; serviceContent must be non-null.
        String devcode = AppUtils.getUniqueId(context);
        String channel = AppUtils.getChannel(context);
        return PayOrderManager.getOrderContentJsonObject(
                "1",
                productid,
                serviceid,
                serviceContent.getContentString(),
                channel,
                GMPAY_FLAG,
                cid,
                devcode,
                "CN",
                event,
                sku,
                appId
        ).toString();
    }

    /**
     * One-time product purchase, so there is no old subscription to replace and the INAPP type is
     * used.
     */
    public void pay(Activity activity, String orderId, String sku, GooglePayCallback callback) {
        pay(activity, orderId, sku, null, null, false, callback);
    }

    public void subPay(Activity activity, String orderId, String sku, String oldSku, String oldToken, GooglePayCallback callback) {
        pay(activity, orderId, sku, oldSku, oldToken, true, callback);
    }

    /**
     * Every call builds a new BillingClient that replaces the previous one, and purchase results
     * go to the callback passed here.
     */
    public void pay(Activity activity, String orderId, String sku, String oldSku, String oldToken, boolean subscription, GooglePayCallback callback) {
        this.activity = activity;
        this.orderId = orderId;
        this.sku = sku;
        this.oldSku = oldSku;
        this.oldToken = oldToken;
        this.subscription = subscription;
        this.callback = callback;
        initBillingClient();
        startConnection(false);
    }

    /**
     * 查询商品信息
     */
    private void querySkuDetails(Activity activity, List<String> skuList, String type, SkuDetailsResponseListener listener) {
        this.activity = activity;
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(skuList)
                .setType(type)
                .build();
        // With no client yet, a no-op callback is installed so the shared listeners have something
        // to report to, and the query runs from onConnectSuccess. onConnectFail is empty, so the
        // listener is never called if connection fails.
        if (billingClient == null) {
            this.callback = new GooglePayCallback() {
                @Override
                public void onInitFinished() {

                }

                @Override
                public void onPaySuccessed(String orderno) {

                }

                @Override
                public void onGMPaySuccessed(String orderno, int state, String purchasedata, String purchase) {

                }

                @Override
                public void onPayFailture(String orderno, String failtureinfo) {

                }

                @Override
                public void onPayCancel(String orderno) {

                }
            };

            this.connectionListener = new ConnectCallback() {
                @Override
                public void onConnectSuccess() {
                    billingClient.querySkuDetailsAsync(params, listener);
                }

                @Override
                public void onConnectFail() {

                }
            };

            initBillingClient();

            startConnection(true);
        } else {
            // Reuses the client left by an earlier pay or query call as it is.
            billingClient.querySkuDetailsAsync(params, listener);
        }
    }

    /**
     * 查询商品信息（inapp）
     *
     * @param activity 活动
     * @param skuList  商品id
     * @param listener 商品信息回调
     */
    public void queryInAppSkuDetails(Activity activity, List<String> skuList, SkuDetailsResponseListener listener) {
        querySkuDetails(activity, skuList, BillingClient.SkuType.INAPP, listener);
    }

    /**
     * 查询商品信息
     */
    private void requestSkuDetails(List<String> skuList, String type, SkuDetailsResponseListener skuDetailsResponseListener) {
        SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
        builder.setSkusList(skuList).setType(type);
        billingClient.querySkuDetailsAsync(builder.build(), skuDetailsResponseListener);
    }

    private void launchPurchaseFlow(Activity activity, SkuDetails skuDetails) {
        BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();

        // The order id and the test or production environment are packed as small JSON strings
        // into the account and profile identifiers, which Play returns in the purchase's
        // AccountIdentifiers.
        String environment = OrderApi.isCurrentTest() ? "sandbox" : "production";
        JsonObject accountJson = new JsonObject();
        accountJson.addProperty("orderId", orderId);
        String obfuscatedAccountId = accountJson.toString();
        JsonObject profileJson = new JsonObject();
        profileJson.addProperty("environment", environment);
        String obfuscatedProfileId = profileJson.toString();
        // Replacement path: the first active subscription found is kept as oldPurchase, oldToken
        // is replaced with immediate time proration, and the old purchase's identifiers are reused
        // so the new subscription keeps its original order id and environment.
        if (oldSku != null && oldToken != null) {
            Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
            if (purchasesResult.getPurchasesList() != null && !purchasesResult.getPurchasesList().isEmpty()) {
                oldPurchase = purchasesResult.getPurchasesList().get(0);
            }
            builder.setSubscriptionUpdateParams(BillingFlowParams.SubscriptionUpdateParams.newBuilder().setOldSkuPurchaseToken(oldToken)
                    .setReplaceSkusProrationMode(BillingFlowParams.ProrationMode.IMMEDIATE_WITH_TIME_PRORATION).build());
            obfuscatedAccountId = oldPurchase.getAccountIdentifiers().getObfuscatedAccountId();
            obfuscatedProfileId = oldPurchase.getAccountIdentifiers().getObfuscatedProfileId();
        }
        builder.setSkuDetails(skuDetails);
        builder.setObfuscatedAccountId(obfuscatedAccountId);
        builder.setObfuscatedProfileId(obfuscatedProfileId);
        billingClient.launchBillingFlow(activity, builder.build());
    }

    /**
     * 购买状态改变监听  PURCHASES_UPDATED_LISTENER
     */
    private void initBillingClient() {
        // The listener reads the callback, orderId and subscription fields when an update arrives,
        // not when the client is built, so a later pay call changes where results go.
        billingClient = BillingClient.newBuilder(activity)
                .enablePendingPurchases()
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult responseCode, List<Purchase> purchases) {
                        String toastMessage = "---支付信息：" + responseCode.getResponseCode();
                        // Each purchase in the list is reported with status 0 and then finalised
                        // one at a time.
                        if (responseCode.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                            for (Purchase purchase : purchases) {
                                String purchasedata = purchase.getOriginalJson();
                                String purchase2 = purchase.getSignature();

                                //上报购买完成
                                callback.onGMPaySuccessed(orderId, 0, purchasedata, purchase2);
                                //处理消耗》非订阅消耗
                                if (subscription) {
                                    acknowledgePurchase(purchase);
                                } else {
                                    consumePurchase(purchase.getPurchaseToken());
                                }
                            }
                        } else if (responseCode.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                            //当前支付用户主动取消
                            callback.onPayCancel("");
                        } else {
                            callback.onPayFailture("", activity.getString(R.string.pay_gm_pay_fail) + responseCode.getDebugMessage());
                        }
                    }
                }).build();
    }


    /**
     * 开启谷歌支付服务，允许支付
     */
    private void startConnection(boolean onlyConnection) {
        // onlyConnection true only signals connectionListener; false runs the full purchase flow.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult responseCode) {
                String toastMessage = "----连接状态：" + responseCode.getResponseCode() + "----" + responseCode.getDebugMessage();
                if (responseCode.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    //连接支付服务成功
                    if (onlyConnection) {
                        if (connectionListener != null) {
                            connectionListener.onConnectSuccess();
                        }
                        // Cleared so the one-shot action does not run again on a later setup with
                        // this client.
                        connectionListener = null;
                        return;
                    }
                    // A stored token means an earlier consume was not confirmed, so it is retried
                    // before the new purchase starts.
                    String purchasetoken = (String) SharedPrefsMigrator.get(activity, "PURCHASETOKEN_KEY", "");

                    if (!TextUtils.isEmpty(purchasetoken)) { //如果token不为空
                        consumePurchase(purchasetoken);
                    }
                    // Only the single stored sku is queried, as SUBS or INAPP depending on the
                    // subscription flag.
                    List skuList = new ArrayList();
                    skuList.add(sku);
                    String productType = subscription ? BillingClient.SkuType.SUBS : BillingClient.SkuType.INAPP;

                    requestSkuDetails(skuList, productType, new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult responseCode, List<SkuDetails> skuDetailsList) {
                            String toastMessage = "---查询商品信息" + sku + "---" + responseCode.getResponseCode();
                            // The first returned detail is used; a null or empty list is reported
                            // as a failure together with the debug message.
                            if (skuDetailsList != null && skuDetailsList.size() > 0) {
                                //查询商品成功，开启支付
                                launchPurchaseFlow(activity, skuDetailsList.get(0));
                            } else {
                                //查询商品失败
                                callback.onPayFailture("", activity.getString(R.string.pay_gm_check_detail_fail) + responseCode.getDebugMessage());
                            }
                        }
                    });
                } else {
                    //连接支付服务失败
                    if (connectionListener != null) {
                        connectionListener.onConnectFail();
                    }
                    callback.onPayFailture("", activity.getString(R.string.pay_gm_pay_connet_fail));

                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                //连接支付服务失败
                callback.onPayFailture("", activity.getString(R.string.pay_gm_pay_connet_fail));
                if (connectionListener != null) {
                    connectionListener.onConnectFail();
                }
            }
        });
    }


    /**
     * 消费商品》这个是针对不是订阅的商品，类似与游戏币之类的作为消耗品的添加
     *
     * @param purchaseToken
     */
    private void consumePurchase(String purchaseToken) {
        // The token is saved before consuming, so if the consume fails or the app stops, the next
        // pay connection retries it; it is cleared only on an OK response.
        SharedPrefsMigrator.put(activity, "PURCHASETOKEN_KEY", purchaseToken);
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
        ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult responseCode, String s) {
                String toastMessage = "---消耗：" + responseCode.getResponseCode() + "----" + s;
                if (responseCode.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    SharedPrefsMigrator.put(activity, "PURCHASETOKEN_KEY", "");
                } else {
                    // A failed consume keeps the stored token and records a statistics event with
                    // the code and debug message.
                    StatisticsHelper.onEvent(activity, "mmc_gm_pay_info", "消耗商品失败 Code:" + responseCode.getResponseCode() + " Message:" + responseCode.getDebugMessage());
                }
            }
        };
        billingClient.consumeAsync(consumeParams, consumeResponseListener);
    }

    /**
     * 确认订阅应用
     *
     * @param purchase
     */
    private void acknowledgePurchase(Purchase purchase) {
        // Only purchased, not yet acknowledged purchases are acknowledged; pending purchases are
        // left alone.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
            AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken()).build();
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    //确认订阅的状态
                    int responseCode = billingResult.getResponseCode();
                }
            });
        }
    }

    /**
     * Returns the subscription purchases cached by the Play client through a synchronous
     * queryPurchases, passing the list on as returned. Without a client, it connects first and
     * answers from onConnectSuccess.
     */
    public void queryPurchases(Activity activity, PurchasesQueryCallback purchasesCallback) {
        this.activity = activity;
        if (billingClient == null) {
            this.callback = new GooglePayCallback() {
                @Override
                public void onInitFinished() {

                }

                @Override
                public void onPaySuccessed(String orderno) {

                }

                @Override
                public void onGMPaySuccessed(String orderno, int state, String purchasedata, String purchase) {

                }

                @Override
                public void onPayFailture(String orderno, String failtureinfo) {

                }

                @Override
                public void onPayCancel(String orderno) {

                }
            };

            this.connectionListener = new ConnectCallback() {
                @Override
                public void onConnectSuccess() {
                    Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
                    List<Purchase> purchaseList = purchasesResult.getPurchasesList();
                    purchasesCallback.onResult(purchaseList);

                }

                @Override
                public void onConnectFail() {
                }
            };

            initBillingClient();

            startConnection(true);
        } else {
            // The existing client is queried directly, so the result depends on the state of the
            // client from an earlier call.
            Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
            List<Purchase> purchaseList = purchasesResult.getPurchasesList();
            purchasesCallback.onResult(purchaseList);
        }
    }

    /**
     * 查询商品信息（subs）
     *
     * @param activity 活动
     * @param skuList  商品id
     * @param listener 商品信息回调
     */
    public void querySubSkuDetails(Activity activity, List<String> skuList, SkuDetailsResponseListener listener) {
        // Subscription counterpart of queryInAppSkuDetails, sharing the same connect-or-reuse
        // logic.
        querySkuDetails(activity, skuList, BillingClient.SkuType.SUBS, listener);
    }
}

/*
 * Coordinates one payment. goPay stores the PayIntentParams, builds order content for the channel
 * in the static mFlow, and asks PayOrderManager for an order id. OrderResultCallback then starts
 * the matching channel SDK. SDK results come back through the single PayCallback, which takes
 * order, product and server data from payParams, or from the parsed extra string when payParams is
 * null. It then posts the outcome to the PayListener on the main thread. OrderResultCallback reads
 * the aliPay, wxPay, unionPay and mmPay fields directly, and those are only non-null after the
 * matching getter has run.
 */
package oms.mmc.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import oms.mmc.pay.alipay.AlipayPayment;
import oms.mmc.pay.alipay.AlipayUtils;
import oms.mmc.pay.gmpay.GooglePayCallback;
import oms.mmc.pay.gmpay.GooglePayExtra;
import oms.mmc.pay.gmpay.GooglePayManager;
import oms.mmc.pay.mm.MMOrderHelper;
import oms.mmc.pay.mm.MMPurchaseHelper;
import oms.mmc.pay.mm.PurchaseCallback;
import oms.mmc.pay.unionpay.UnionPayAssist;
import oms.mmc.pay.unionpay.UnionPayHelper;
import oms.mmc.pay.wxpay.WXPay;
import oms.mmc.pay.wxpay.WXPayHelper;
import oms.mmc.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;
import oms.mmc.codec.Base64Codec;

/**
 * 支付逻辑控制器
 */
public class MMCPayController {
    public static final String TAG = "MMCPayController";

    public static final String MMC_PAY_LAST_ORDER_ID = "last_order_id";

    public static final String APP_KEY = "appkey";
    public static final String APPTYPE_ANDROID = "1";

    public static final String SHARED_PREF_FILE_WECHAT_SAVE_NAME = "oms.mmc.pay.wechat.save.new";

    //userid
    public static final String KEY_USERID = "userid";
    public static final String KEY_PRODUCTID = "productid";
    //prizeruleid
    public static final String KEY_PRIZERULEID = "prizeruleid";
    //channel 渠道号
    public static final String KEY_CHANNEL = "channel";
    //渠道参数的id
    public static final String KEY_CHANNEL_META_KEY = "LINGJI_CHANNEL";

    public static final String KEY_APPTYPE = "apptype";
    public static final String KEY_APPID = "appid";

    public static final String KEY_SIGN = "sign";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_PAGE = "page";

    public static final String KEY_PRIZE = "prize";

    public static final String KEY_PRIZE_NAME = "prize_name";

    public final static String KEY_ORDERID = "orderid";
    public final static String KEY_ORDER_ID = "order_id";

    private Context context;
    private PayListener payListener;
    private Handler mainHandler;
    /**
     * Shared instance from getInstance(context). It requests order ids and sends Google Play
     * results to the server.
     */
    PayOrderManager orderManager;
    /**
     * startMMPay and the channel helpers are given this list together with the new order id. The
     * constructor registers the first entry.
     */
    List<OrderCallBack> orderCallBacks = new ArrayList<>();
    PayCallback payCallback;
    WXPay wxPay;
    MMPurchaseHelper mmPay;
    AlipayPayment aliPay;
    UnionPayAssist unionPay;
    /**
     * Parameters of the latest goPay call. They are null until goPay runs, and while null
     * PayCallback parses the SDK's extra string instead.
     */
    PayIntentParams payParams;

    /**
     * Set by onInitFinish once mmPay exists. Until then an MM payment is parked in
     * pendingRetryTask instead of started.
     */
    boolean mmInitialized = false;

    /**
     * Holds at most one deferred MM payment. It is cleared when it is scheduled, or when a payment
     * starts directly after init.
     */
    DelayedOrderTask pendingRetryTask;

    /**
     * With NONE, goPay returns without doing anything.
     */
    public enum MMCPayFlow {
        ALIPAY,//0
        WECHAT,//1
        UNIONPAY,//2
        GMPAY,//3
        MMPAY,//4
        NONE//5
    }

    /**
     * Static, so one chosen channel is shared by every controller instance. Callers set it before
     * goPay, and OrderResultCallback and onActivityResult both read it.
     */
    public static MMCPayFlow mFlow = MMCPayFlow.NONE;

    public MMCPayController(Context context, PayListener listener) {
        this.context = context;
        payListener = listener;
        payCallback = new PayCallback();
        orderManager = PayOrderManager.getInstance(context);
        // Bound to the main looper so listener calls made from SDK threads reach the UI thread.
        mainHandler = new Handler(Looper.getMainLooper());
        // Copies each new order id into payParams.orderId, which PayCallback later reports to the
        // listener. It does nothing while payParams is null.
        addOnOrderCallBack(new OrderCallBack() {
            @Override
            public void callback(String orderId, int goPayType) {
                if (payParams != null) {
                    payParams.orderId = orderId;
                }
            }
        });
    }

    /**
     * The order callbacks are told the id before buyAndPay, so payParams.orderId is already set
     * when the MM SDK reports back through payCallback.
     */
    final void startMMPay(final Activity activity, MMPurchaseHelper mmPay, final String orderId, int goPayType, String mmAppCode) {
        PayHelper.orderCallBackHelper(orderCallBacks, orderId, goPayType);
        mmPay.buyAndPay(activity, orderId, mmAppCode, payCallback);
    }

    /**
     * Each channel helper builds its own order content from payParams. The MMPAY branch passes
     * neither onLineOrderId nor orderPlatformid, and a NONE flow leaves content null.
     */
    private void buildAndRequestOrder(Activity activity) {
        String content = null;
        if (mFlow == MMCPayFlow.ALIPAY) {
            content = AlipayUtils.getAlipayOrderContent(activity, payParams.username, payParams.productid, payParams.serverid, payParams.serviceContent, payParams.productName, payParams.productContent, payParams.prizeid, payParams.onLineOrderId, payParams.orderPlatformid);
        } else if (mFlow == MMCPayFlow.WECHAT) {
            content = WXPayHelper.getWXOrderContent(activity, payParams.username, payParams.productid, payParams.serverid, payParams.serviceContent, payParams.productName, payParams.productContent, payParams.isWxPayV3, payParams.prizeid, payParams.onLineOrderId, payParams.orderPlatformid);
        } else if (mFlow == MMCPayFlow.UNIONPAY) {
            content = UnionPayHelper.getUnionOrderContent(activity, payParams.username, payParams.productid, payParams.serverid, payParams.serviceContent, payParams.prizeid, payParams.onLineOrderId, payParams.orderPlatformid);
        } else if (mFlow == MMCPayFlow.GMPAY) {
            content = GooglePayManager.getGmpayOrderContent(activity, payParams.username, payParams.productid, payParams.serverid,  payParams.serviceContent, payParams.prizeid, payParams.onLineOrderId, payParams.orderPlatformid);
        } else if (mFlow == MMCPayFlow.MMPAY) {
            content = MMOrderHelper.getMMOrderContent(activity, payParams.username, payParams.productid, payParams.serverid,  payParams.serviceContent, payParams.prizeid);
        }
        // Empty content reports a failure with all-null values and never contacts the order
        // server.
        if (TextUtils.isEmpty(content)) {
            onPayFailture(null, null, null, null, null);
            return;
        }

        String msg = "[PAY] [Order] [Add] \u652f\u4ed8\u7b2c\u4e00\u6b65\u8bf7\u6c42\u6dfb\u52a0\u8ba2\u5355\u65f6\u5019\u5f00\u53d1\u8005\u751f\u6210\u7684ServiceContent\u5185\u5bb9:\n" + payParams.serviceContent.getContent();

        // The callback keeps the content so its retry dialog can resend exactly the same order
        // request.
        orderManager.asyncRequestOrderId(
                activity,
                content,
                new OrderResultCallback(this, activity, content)
        );
    }



    /**
     * Null is ignored, but duplicates are not filtered.
     */
    public void addOnOrderCallBack(OrderCallBack callBack) {
        if (callBack != null) {
            orderCallBacks.add(callBack);
        }
    }

    /**
     * Created once per controller with the first Activity passed in. Later calls return that same
     * instance even when given a different Activity.
     */
    public AlipayPayment getAliPay(Activity activity) {
        if (aliPay == null) {
            aliPay = new AlipayPayment(activity, payCallback);
        }
        return aliPay;
    }

    @Deprecated
    public MMPurchaseHelper getMMPay(final Activity activity, String chargeId, String appKey) {
        if (mmPay == null) {
            mmPay = new MMPurchaseHelper(activity, chargeId, appKey, payCallback);
        }
        return mmPay;
    }


    public UnionPayAssist getUnionPay(final Activity activity) {
        if (unionPay == null) {
            unionPay = new UnionPayAssist(activity, payCallback);
        }
        return unionPay;
    }

    public WXPay getWXPay(final Activity activity) {
        if (wxPay == null) {
            wxPay = new WXPay(activity, payCallback);
        }
        return wxPay;
    }

    /**
     * Does nothing while mFlow is NONE. Otherwise the new params replace any earlier ones, so a
     * second goPay overwrites the first call's data.
     */
    public void goPay(final Activity activity, PayIntentParams params) {
        if (mFlow == MMCPayFlow.NONE) {
            return;
        }

        payParams = params;
        buildAndRequestOrder(activity);
    }

    /**
     * Only UnionPay consumes activity results here, and only while it is the active flow.
     */
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        if (unionPay != null && mFlow == MMCPayFlow.UNIONPAY) {
            unionPay.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Only the WXPay helper is released here.
     */
    public void onDestroy() {
        if (wxPay != null) {
            wxPay.onDestroy();
        }
    }

    /**
     * All three outcome methods post to the main thread and drop the call when there is no
     * listener. They pass orderId only to a DetailedPayListener; a plain PayListener gets product,
     * server and content.
     */
    public void onPayCancel(final String orderId, final String productId, final String serverId, final ServiceContent serverContent) {
        runInUiThread(new Runnable() {
            @Override
            public void run() {
                if (payListener == null) {
                    return;
                }
                if (payListener instanceof DetailedPayListener) {
                    ((DetailedPayListener) payListener).onPayCancel(orderId, productId, serverId, serverContent);
                } else {
                    payListener.onPayCancel(productId, serverId, serverContent);
                }
            }
        });
    }

    public void onPayFailture(final String orderId, final String productId, final String serverId, final ServiceContent serverContent, final String errorType) {
        runInUiThread(new Runnable() {
            @Override
            public void run() {
                if (payListener == null) {
                    return;
                }
                if (payListener instanceof DetailedPayListener) {
                    ((DetailedPayListener) payListener).onPayFailture(orderId, productId, serverId, serverContent);
                } else {
                    payListener.onPayFailture(productId, serverId, serverContent);
                }
            }
        });
    }

    public void onPaySuccessed(final String orderId, final String productId, final String serverId, final ServiceContent serverContent) {
        runInUiThread(new Runnable() {
            @Override
            public void run() {
                if (payListener == null) {
                    return;
                }
                if (payListener instanceof DetailedPayListener) {
                    ((DetailedPayListener) payListener).onPaySuccessed(orderId, productId, serverId, serverContent);
                } else {
                    payListener.onPaySuccessed(productId, serverId, serverContent);
                }
            }
        });
    }

    /**
     * Posts even when already on the main thread, so the runnable runs later rather than inside
     * the caller's stack.
     */
    public void runInUiThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    @Deprecated
    public void setOnOrderCallBack(OrderCallBack callBack) {
        addOnOrderCallBack(callBack);
    }

    /**
     * The single receiver for Google Play and MM SDK events. It resolves order details from
     * payParams when set, and otherwise from extraData parsed as GooglePayExtra.
     */
    class PayCallback implements GooglePayCallback, PurchaseCallback {

        private PayCallback() {
        }

        @Override
        public void onGMPaySuccessed(final String data, final int responseCode, final String signedData, String originalJson) {
            if (payParams == null) {
                orderManager.asyncSendGooglePayResult(data, responseCode, signedData, originalJson, null, null);
                onPaySuccessed(data);
            } else {
                if (!TextUtils.isEmpty(payParams.onLineOrderId)) {
                    orderManager.asyncSendGooglePayResult(data, responseCode, signedData, originalJson, null, new PayOrderManager.SendResultListener() {
                        @Override
                        public void sendResultSuccess(boolean pay) {
                            if (pay) {
                                onPaySuccessed(data);
                            } else {
                                onPayFailture(data, "50000");
                            }
                        }
                    });
                } else {
                    orderManager.asyncSendGooglePayResult(data, responseCode, signedData, originalJson, null, null);
                    onPaySuccessed(data);
                }
            }
        }

        @Override
        public void onInitFinish(String result) {
            // A parked MM payment resumes one second later, but only if it carries the tag "3"
            // that OrderResultCallback gives MM retries. The field is then cleared so the payment
            // is not scheduled twice.
            if (mmPay != null) {
                mmInitialized = true;
                if (pendingRetryTask != null && pendingRetryTask.isOrderFlag("3")) {
                    pendingRetryTask.runDelayed(1000);
                    pendingRetryTask = null;
                }
            }
        }

        @Override
        public void onPayCancel(String extraData) {
            // Without payParams, an unparsable extra is passed through as the order id, and a
            // parsed GooglePayExtra supplies all four values.
            if (payParams == null) {
                if (TextUtils.isEmpty(extraData)) {
                    MMCPayController.this.onPayCancel(null, null, null, null);
                } else {
                    GooglePayExtra extra = GooglePayExtra.parseData(extraData);
                    if (extra == null) {
                        MMCPayController.this.onPayCancel(extraData, null, null, null);
                    } else {
                        MMCPayController.this.onPayCancel(extra.getOrderId(), extra.getProductId(), extra.getServiceId(), extra.getServiceContent());
                    }
                }
            } else {
                MMCPayController.this.onPayCancel(payParams.orderId, payParams.productid, payParams.serverid, payParams.serviceContent);
            }
        }

        @Override
        public void onPayFailture(String extraData, String errorCode) {
            // An extra that does not parse is passed through as the order id. When payParams is
            // set, the SDK's errorCode is forwarded with it.
            if (payParams == null) {
                if (TextUtils.isEmpty(extraData)) {
                    MMCPayController.this.onPayCancel(null, null, null, null);
                } else {
                    GooglePayExtra extra = GooglePayExtra.parseData(extraData);
                    if (extra == null) {
                        MMCPayController.this.onPayFailture(extraData, null, null, null, null);
                    } else {
                        MMCPayController.this.onPayFailture(extra.getOrderId(), extra.getProductId(), extra.getServiceId(), extra.getServiceContent(), null);
                    }
                }
            } else {
                MMCPayController.this.onPayFailture(payParams.orderId, payParams.productid, payParams.serverid, payParams.serviceContent, errorCode);
            }
        }

        @Override
        public void onPaySuccessed(String extraData) {
            // Without payParams, success reaches the listener only when extraData parses as
            // GooglePayExtra.
            if (payParams == null) {
                if (!TextUtils.isEmpty(extraData)) {
                    GooglePayExtra extra = GooglePayExtra.parseData(extraData);
                    if (extra != null) {
                        MMCPayController.this.onPaySuccessed(extra.getOrderId(), extra.getProductId(), extra.getServiceId(), extra.getServiceContent());
                    }
                }
            } else {
                String orderId = payParams.orderId;
                // An empty payParams.orderId is filled from the parsed extra. If the extra does
                // not parse, the raw extra string is used.
                if (TextUtils.isEmpty(orderId)) {
                    GooglePayExtra extra = GooglePayExtra.parseData(extraData);
                    orderId = extra != null ? extra.getOrderId() : extraData;
                }
                MMCPayController.this.onPaySuccessed(orderId, payParams.productid, payParams.serverid, payParams.serviceContent);
            }
        }

        /**
         * The remaining SDK events are deliberately ignored.
         */
        @Override
        public void onInitFinished() {
        }

        @Override
        public void onBillingFinish(String result, HashMap<String, Object> cpParams) {
        }

        @Override
        public void onQueryFinish(String result, HashMap<String, Object> cpParams) {
        }

        @Override
        public void onUnsubscribeFinish(String result) {
        }

        @Override
        public void onBeforeDownload() {
        }

        @Override
        public void onAfterDownload() {
        }

        @Override
        public void onBeforeApply() {
        }

        @Override
        public void onAfterApply() {
        }
    }

    /**
     * A Runnable tagged with a string, so a pending task can be matched by isOrderFlag before it
     * runs. An empty tag never matches.
     */
    abstract class DelayedOrderTask implements Runnable {
        String orderId;

        public DelayedOrderTask(String orderId) {
            this.orderId = orderId;
        }

        public boolean isOrderFlag(String orderId) {
            if (TextUtils.isEmpty(this.orderId)) {
                return false;
            }
            return this.orderId.equals(orderId);
        }

        /**
         * new Handler() binds to the calling thread's Looper, so this must be called on a thread
         * that has one.
         */
        public void runDelayed(long delayMillis) {
            new Handler().postDelayed(this, delayMillis);
        }
    }

    /**
     * A versioned content string carried through the pay flow. As a string it travels as Base64 of
     * a JSON object with version and content keys; in a Parcel it is written as version, then
     * content.
     */
    public static class ServiceContent implements Parcelable {
        private int version;
        private String content;

        public ServiceContent(int version, String content) {
            this.version = version;
            this.content = content;
        }

        /**
         * Any decoding or JSON failure is logged and yields null, so callers must handle null. For
         * example, the output of getContentString for new ServiceContent(1, "abc") parses back to
         * version 1 and content "abc".
         */
        public static ServiceContent parseServiceContent(String serviceContent) {
            ServiceContent result = null;
            try {
                String decodeString = new String(Base64Codec.decode(serviceContent), "UTF-8");
                JSONObject obj = new JSONObject(decodeString);
                int version = obj.getInt("version");
                String content = obj.getString("content");
                result = new ServiceContent(version, content);
            } catch (Exception e) {
                Logger.e(TAG, "parseServiceContent执行出错", e);
            }
            return result;
        }

        public String getContent() {
            return content;
        }

        /**
         * The inverse of parseServiceContent: it builds the JSON and then Base64-encodes its text.
         */
        public String getContentString() {
            JSONObject obj = new JSONObject();
            try {
                obj.put("version", version);
                obj.put("content", content);
            } catch (JSONException e) {
                Logger.e(TAG, "getContentString执行出错", e);
            }
            return Base64Codec.encode(obj.toString());
        }

        public int getVersion() {
            return version;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.version);
            dest.writeString(this.content);
        }

        protected ServiceContent(Parcel in) {
            this.version = in.readInt();
            this.content = in.readString();
        }

        public static final Parcelable.Creator<ServiceContent> CREATOR = new Parcelable.Creator<ServiceContent>() {
            @Override
            public ServiceContent createFromParcel(Parcel source) {
                return new ServiceContent(source);
            }

            @Override
            public ServiceContent[] newArray(int size) {
                return new ServiceContent[size];
            }
        };
    }

    public interface PayListener {
        void onPayCancel(String productId, String serverId, ServiceContent serverContent);

        void onPayFailture(String productId, String serverId, ServiceContent serverContent);

        void onPaySuccessed(String productId, String serverId, ServiceContent serverContent);
    }

    /**
     * This adds overloads that carry orderId. The controller calls only these on a
     * DetailedPayListener, never the three-argument forms.
     */
    public interface DetailedPayListener extends PayListener {
        void onPayCancel(String orderId, String productId, String serverId, ServiceContent serverContent);

        @Override
        void onPayCancel(String productId, String serverId, ServiceContent serverContent);

        void onPayFailture(String orderId, String productId, String serverId, ServiceContent serverContent);

        @Override
        void onPayFailture(String productId, String serverId, ServiceContent serverContent);

        void onPaySuccessed(String orderId, String productId, String serverId, ServiceContent serverContent);

        @Override
        void onPaySuccessed(String productId, String serverId, ServiceContent serverContent);
    }

    /**
     * goPayType is the order request type. OrderResultCallback treats 0 as a failed order and 2 as
     * free.
     */
    public interface OrderCallBack {
        void callback(String orderId, int goPayType);
    }
}

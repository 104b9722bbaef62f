/*
 * Holds the request data for creating a payment order and hands it to a payment Activity. Static
 * factory methods build an instance from an app id, a module code and one or more product ids.
 * Each factory except the two-argument one ends by calling setChannel, which reads the shared
 * static channel suffix. startPay then moves the product list into a JSON string, puts the object
 * into an Intent extra and starts the Activity for a result under a fixed request code.
 */
package com.talvavan.pay.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.talvavan.pay.PayActivity;
import com.talvavan.pay.callback.PayInfoCallback;
import com.talvavan.pay.order.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oms.mmc.span.StatisticsHelper;
import oms.mmc.util.Logger;

/**
 * 支付参数实体类
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class PayParams extends HttpBaseModel implements Serializable {
    // Suffix that setChannel appends to every channel it builds. Because it is static, one call to
    // setChannelName affects all later factory calls in the process. A null or empty value turns
    // the suffix off.
    private static String name;
    // Bundle key under which startPay stores the whole object; the started Activity must read it
    // back with the same key.
    public static final String COM_MMC_PAY_INTENT_PARAMS = "com_velviria_pay_intent_params";
    public static final String COM_MMC_PAY_INTENT_PARAMS_EXTRA_RECOMMEND_PRODUCT_PARAMS = "com_velviria_pay_intent_params_extra_recommend_product_params";
    // Request code passed to startActivityForResult, so the result of the payment screen comes
    // back to the calling Activity's onActivityResult with 567.
    public static final int COM_MMC_PAY_INTENT_REQ_CODE = 567;
    // Values for entityName. getPayParams uses ENITY_NAME_USER; callers pick one of the others
    // when they use the six-argument genPayParams.
    public static final String ENITY_NAME_CONTACT = "contact";
    public static final String ENITY_NAME_RELATION_CONTACT = "relation_contact";
    public static final String ENITY_NAME_HEHUN = "couple_contact";
    public static final String ENITY_NAME_JIEYI = "jieyi";
    public static final String ENITY_NAME_ARCHIVE = "archive";
    public static final String ENITY_NAME_UNIQUECBG = "unique_cbg";
    public static final String ENITY_NAME_QIMING = "qiming";
    public static final String ENITY_NAME_UNIQUEWT = "unique_wt";
    public static final String ENITY_NAME_USER = "user";
    public static final String ENITY_NAME_UNIQUE = "unique";
    // Order platform ids stored in orderPlatformid; new instances start with
    // ORDER_PLATFORM_ONLINE.
    public static final int ORDER_PLATFORM_ONLINE = 1;
    public static final int ORDER_PLATFORM_YQW = 2;
    // Module codes that callers pass as moduleName or serviceCode, which end up in the module
    // field.
    public static final String MODULE_NAME_BAZI = "bazi";
    public static final String MODULE_NAME_DADE = "dade";
    public static final String MODULE_NAME_JIEYI = "jieyi";
    public static final String MODULE_NAME_CANGBAOGE = "cangbaoge";
    public static final String MODULE_NAME_QIMING = "qiming";
    public static final String MODULE_NAME_HEPAN = "hepan";
    public static final String MODULE_NAME_HEHUN = "hehun";
    public static final String MODULE_NAME_FENGSHUI = "fengshui";
    public static final String MODULE_NAME_TOOLS = "tools";
    public static final String MODULE_NAME_VIP = "vip";
    public static final String MODULE_NAME_FUBI = "fubi";
    public static final String MODULE_NAME_ZIWEI = "ziwei";
    public static final String MODULE_NAME_GONGDE = "gongde";
    public static final String MODULE_NAME_ZAIXIAN = "native_zaixian";
    public static final String MODULE_NAME_MINGDENG = "mingdeng";
    public static final String MODULE_NAME_TREE = "wishingtree";
    public static final String MODULE_NAME_NCOIN = "ncoin";
    public static final String MODULE_NAME_FANGSHENG = "fangshengchi";
    public static final String MODULE_NAME_FUDAI = "fudai";
    private static final long serialVersionUID = 496449460800217174L;
    @SerializedName("installation_id")
    private String installationId;
    // startPay copies this list into productString and then sets it to null, so after startPay the
    // receiver must read productString instead.
    @SerializedName("products")
    private List<Products> products;
    @SerializedName("record_id")
    private String recordId;
    @SerializedName("entity_name")
    private String entityName;
    @SerializedName("entity_attributes")
    private RecordModel entityAttributes;
    @SerializedName("module")
    private String module;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("subject")
    private String subject;
    @SerializedName("description")
    private String description;
    private String couponId;
    private String extendInfo;
    @SerializedName("channel")
    private String channel;
    @SerializedName("location")
    private String location;
    private String couponAppId;
    private String couponExtend;
    private String couponExtend2;
    private String couponRule;
    private String priceProductId;
    private String priceType;
    private String sku;
    // JSON form of products, filled by startPay or by an explicit setProductString call.
    private String productString;
    // Sent as "id"; the two-argument genPayParams fills it from its second argument.
    @SerializedName("id")
    private String orderId;
    private String lingjiUserId;
    // Boxed, so it stays null until setCustomAmount is called, which a primitive float could not
    // show.
    private Float customAmount;
    private int orderPlatformid = ORDER_PLATFORM_ONLINE;
    private String oldSubSku;
    private String oldToken;
    private String appId;

    private boolean useCoupon;
    private PayInfoCallback payInfoCallback;
    private boolean showVipIntro = false;
    private boolean defCountdown = false;
    private boolean isSkipVerify = false;
    private boolean isGoogleSub = false;

    // Builds params for a single product tied to the user entity. The user id is not stored in the
    // userId field but inside the product's parameters as {"id": userId}, and entityAttributes is
    // an empty RecordModel. The list is a Collections.singletonList, so it cannot be added to;
    // setProduct or setProducts must replace it.
    public static PayParams getPayParams(Context context, String appId, String moduleName, String productId, String userId) {
        Products product = new Products();
        product.setId(productId);
        JsonObject parameters = new JsonObject();
        parameters.addProperty("id", userId);
        product.setParameters(parameters);
        RecordModel recordModel = new RecordModel();
        PayParams payParams = new PayParams();
        payParams.setAppId(appId);
        payParams.setProducts(Collections.singletonList(product));
        payParams.setEntityName(ENITY_NAME_USER);
        payParams.setEntityAttributes(recordModel);
        payParams.setModule(moduleName);
        setChannel(context, payParams);
        return payParams;
    }

    // Minimal params with only appId and orderId set. channel stays null because setChannel is not
    // called here.
    public static PayParams genPayParams(String appId, String useId) {
        PayParams payParams = new PayParams();
        payParams.setAppId(appId);
        payParams.setOrderId(useId);
        return payParams;
    }

    // Opens PayActivity; see the three-argument startPay for what happens to payParams.
    public static void startPay(Activity activity, PayParams payParams) {
        startPay(activity, payParams, PayActivity.class);
    }

    //----------------- 以下是一些静态简化方法。 可能有点难以阅读，故单独列出主要方法 ---------------

    /**
     * 以单个商品ID生成支付参数
     *
     * @param recordId  记录ID
     * @param productId 商品ID
     */
    public static PayParams genPayParams(Context context, String appId, String serviceCode, String recordId, String productId) {
        // A call with one String id picks this overload over the varargs one, e.g.
        // genPayParams(ctx, app, "bazi", rec, "p1"). Both end in the List overload with products
        // that have null parameters.
        Products product = new Products();
        product.setId(productId);
        return genPayParams(context, appId, serviceCode, recordId, Collections.singletonList(product));
    }


    /**
     * 它是下面方法的包装版方法，没其他差异
     */
    public static PayParams genPayParams(Context context, String appId, String serviceCode, String recordId, String... productIds) {
        // Each id becomes its own Products in argument order. A call with no ids yields an empty
        // list, which is mutable. A null id still produces a Products whose id is null.
        List<Products> list = new ArrayList<>();
        for (String productId : productIds) {
            Products product = new Products();
            product.setId(productId);
            list.add(product);
        }
        return genPayParams(context, appId, serviceCode, recordId, list);
    }

    public static PayParams genPayParams(Context context, String appId, String serviceCode, String recordId, Products productId) {
        // Keeps the caller's Products object, so any parameters already set on it are sent as
        // given.
        return genPayParams(context, appId, serviceCode, recordId, Collections.singletonList(productId));
    }

    /**
     * @param recordId 记录ID
     * @param list     商品的集合
     */
    public static PayParams genPayParams(Context context, String appId, String serviceCode, String recordId, List<Products> list) {
        // Record-based variant: it sets recordId and module but leaves entityName and
        // entityAttributes null, unlike getPayParams and the six-argument overload. The list is
        // stored as passed, not copied.
        PayParams model = new PayParams();
        model.setAppId(appId);
        model.setProducts(list);
        model.setRecordId(recordId);
        model.setModule(serviceCode);
        setChannel(context, model);
        return model;
    }

    // Entity-based variant: the order refers to entityName, with attributes in recordMode, instead
    // of a recordId, so recordId stays null.
    public static PayParams genPayParams(Context context, String appId, String serviceCode, String entityName, RecordModel recordMode, List<Products> productsList) {
        PayParams payParams = new PayParams();
        payParams.setAppId(appId);
        payParams.setProducts(productsList);
        payParams.setEntityName(entityName);
        payParams.setEntityAttributes(recordMode);
        payParams.setModule(serviceCode);
        setChannel(context, payParams);
        return payParams;
    }

    public static void setChannel(Context context, PayParams model) {
        // Takes the analytics channel from StatisticsHelper and adds "_" plus the static suffix
        // when one is set. For example, a channel of "store" with setChannelName("beta") gives
        // "store_beta"; with the suffix null or "" it stays "store".
        String umeng = StatisticsHelper.getUmengChannel(context);
        model.setChannel(TextUtils.isEmpty(name) ? umeng : umeng + "_" + name);
    }

    // Changes the shared suffix for every later setChannel call; params built earlier keep the
    // channel they already have.
    public static void setChannelName(String name) {
        PayParams.name = name;
    }

    public static void startPay(Activity activity, PayParams payParams, Class<?> activityCls) {
        // Null is rejected with IllegalArgumentException before anything is changed or started.
        if (payParams == null) {
            throw new IllegalArgumentException("payParams 不能为null");
        }
        Bundle bundle = new Bundle();
        // The products are turned into a JSON string and the list is cleared before the object
        // goes into the Bundle. Products holds a Gson JsonObject, which is not Serializable, so
        // writing the list as it is would fail when the Bundle is serialized. This changes the
        // caller's object, so a second startPay with it would pass JsonUtils a null list.
        payParams.setProductString(JsonUtils.toJson(payParams.getProducts()));
        payParams.setProducts(null);
        bundle.putSerializable(COM_MMC_PAY_INTENT_PARAMS, payParams);
        Intent intent = new Intent(activity, activityCls);
        intent.putExtras(bundle);
        try {
            // A failure to start the Activity, such as ActivityNotFoundException, is caught and
            // only logged. The caller then gets neither an exception nor a result.
            activity.startActivityForResult(intent, COM_MMC_PAY_INTENT_REQ_CODE);
        } catch (Exception e) {
            Logger.e("PayParams", "开启支付Activity失败", e);
        }
    }


    @Override
    public String toString() {
        // Prints only the fields up to location; coupon, price, sku, platform and flag fields are
        // left out.
        return "PayParams{\n" +
                "installationId='" + installationId + '\'' + '\n' +
                "products=" + products + '\n' +
                "recordId='" + recordId + '\'' + '\n' +
                "entityName='" + entityName + '\'' + '\n' +
                "entityAttributes=" + entityAttributes + '\n' +
                "module='" + module + '\'' + '\n' +
                "userId='" + userId + '\'' + '\n' +
                "subject='" + subject + '\'' + '\n' +
                "description='" + description + '\'' + '\n' +
                "couponId='" + couponId + '\'' + '\n' +
                "extendInfo=" + extendInfo + '\n' +
                "channel='" + channel + '\'' + '\n' +
                "location='" + location + '\'' + '\n' +
                "}";
    }

    public String getChannel() {
        return channel;
    }

    public List<Products> getProducts() {
        return products;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setProducts(List<Products> products) {
        this.products = products;
    }

    public String getInstallationId() {
        return installationId;
    }

    public void setInstallationId(String installationId) {
        this.installationId = installationId;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public RecordModel getEntityAttributes() {
        return entityAttributes;
    }

    public void setEntityAttributes(RecordModel entityAttributes) {
        this.entityAttributes = entityAttributes;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    // Replaces any existing list with a new mutable list holding just this product.
    public void setProduct(Products product) {
        products = new ArrayList<>();
        products.add(product);
    }

    public String getExtendInfo() {
        return extendInfo;
    }

    public void setExtendInfo(String extendInfo) {
        this.extendInfo = extendInfo;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocation() {
        return location;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public PayInfoCallback getPayInfoCallback() {
        return payInfoCallback;
    }

    public void setPayInfoCallback(PayInfoCallback payInfoCallback) {
        this.payInfoCallback = payInfoCallback;
    }

    public boolean isUseCoupon() {
        return useCoupon;
    }

    public void setUseCoupon(boolean useCoupon) {
        this.useCoupon = useCoupon;
    }

    public String getCouponAppId() {
        return couponAppId;
    }

    public void setCouponAppId(String couponAppId) {
        this.couponAppId = couponAppId;
    }

    public String getCouponExtend() {
        return couponExtend;
    }

    public void setCouponExtend(String couponExtend) {
        this.couponExtend = couponExtend;
    }

    public String getCouponExtend2() {
        return couponExtend2;
    }

    public void setCouponExtend2(String couponExtend2) {
        this.couponExtend2 = couponExtend2;
    }

    public String getCouponRule() {
        return couponRule;
    }

    public void setCouponRule(String couponRule) {
        this.couponRule = couponRule;
    }

    public Float getCustomAmount() {
        return customAmount;
    }

    public void setCustomAmount(Float customAmount) {
        this.customAmount = customAmount;
    }

    public boolean isShowVipIntro() {
        return showVipIntro;
    }

    public void setShowVipIntro(boolean showVipIntro) {
        this.showVipIntro = showVipIntro;
    }

    public String getLingjiUserId() {
        return lingjiUserId;
    }

    public void setLingjiUserId(String lingjiUserId) {
        this.lingjiUserId = lingjiUserId;
    }

    public int getOrderPlatformid() {
        return orderPlatformid;
    }

    public void setOrderPlatformid(int orderPlatformid) {
        this.orderPlatformid = orderPlatformid;
    }

    public String getProductString() {
        return productString;
    }

    public void setProductString(String productString) {
        this.productString = productString;
    }

    public String getSku() {
        return sku;
    }

    // Returns this, as do setPriceProductId and setPriceType, so these three can be chained; the
    // other setters return void.
    public PayParams setSku(String sku) {
        this.sku = sku;
        return this;
    }

    public String getPriceProductId() {
        return priceProductId;
    }

    public PayParams setPriceProductId(String priceProductId) {
        this.priceProductId = priceProductId;
        return this;
    }

    public String getPriceType() {
        return priceType;
    }

    public PayParams setPriceType(String priceType) {
        this.priceType = priceType;
        return this;
    }

    public String getOldSubSku() {
        return oldSubSku;
    }

    public void setOldSubSku(String oldSubSku) {
        this.oldSubSku = oldSubSku;
    }

    public boolean isDefCountdown() {
        return defCountdown;
    }

    public void setDefCountdown(boolean defCountdown) {
        this.defCountdown = defCountdown;
    }

    public String getOldToken() {
        return oldToken;
    }

    public void setOldToken(String oldToken) {
        this.oldToken = oldToken;
    }

    public boolean isSkipVerify() {
        return isSkipVerify;
    }

    public void setSkipVerify(boolean skipVerify) {
        isSkipVerify = skipVerify;
    }

    public boolean isGoogleSub() {
        return isGoogleSub;
    }

    public void setGoogleSub(boolean googleSub) {
        isGoogleSub = googleSub;
    }

    // One product line of the order: an id plus optional extra JSON parameters. getPayParams puts
    // the user id into parameters under "id".
    public static class Products implements Serializable {
        private static final long serialVersionUID = 2551092995027758081L;
        private String id;
        private JsonObject parameters;

        public Products() {
        }

        public Products(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public JsonObject getParameters() {
            return parameters;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setParameters(JsonObject parameters) {
            this.parameters = parameters;
        }

        @Override
        public String toString() {
            return "Products{\n" +
                    "id='" + id + '\'' + '\n' +
                    "parameters=" + parameters + '\n' +
                    '}';
        }
    }
}

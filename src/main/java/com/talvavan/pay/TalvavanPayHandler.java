/*
 * Runs one purchase as a lifecycle observer of an activity. onCreate builds PayParams through the
 * subclass hook and requests the pay point. Its arrival triggers the pay channel request and, when
 * enabled, the coupon request, and each result is reported through PayCallback. clickPay then
 * either creates an order or reuses an existing order id, may reprice with the selected coupon,
 * and requests charge info, which PayHelper uses to start the chosen channel. Results return
 * through PayResultListener and may lead to an order status query; external flows set
 * isGoWechatPay so onResume queries the status. Every request shares one tag, which onDestroy
 * cancels.
 */
package com.talvavan.pay;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.talvavan.pay.model.CouponModel;
import com.talvavan.pay.model.PayChannelModel;
import com.talvavan.pay.model.PayOrderModel;
import com.talvavan.pay.model.PayParams;
import com.talvavan.pay.model.PayPointModel;
import com.talvavan.pay.model.ResultModel;
import com.talvavan.pay.order.OrderApi;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;

import oms.mmc.span.OnlineParamManager;
import oms.mmc.span.StatisticsHelper;
import oms.mmc.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基础的支付处理类，继承该类即可以使用基础的支付功能
 *
 * <p>
 * 使用步骤：
 * 1. 继承该类，实现 setupPayParams 方法并返回 PayParams
 * 2. 在 Activity 初始化时创建该类的对象并添加到 Activity 包含的 Lifecycle 中
 * 3. 使用 PayCallback 回调实例化参数，并实现相关的业务逻辑
 * 3.1 如果使用的自己的 Loading 组件则可以不对 PayUiCallback 进行实例化
 * 4. 在解锁按钮触发时，可使用 {@code changeCoupon} 改变使用优惠券，再使用 {@code changePayChannel} 改变使用的支付通道
 * 5. 以上信息都准备完毕，即可以将用户使用的优惠券、支付通道、商品信息传入该类的 {@code clickPay} 方法，
 * 即可完成支付，若同步成功则直接回调 PaySuccess，若需要获取结果，则可手动触发该类的 {@code checkOrderStatus} 方法，进行主动查询
 * </p>
 */
public abstract class TalvavanPayHandler implements DefaultLifecycleObserver, PayResultListener {
    // 当前的商品信息
    private PayParams payParams;
    // 额外的商品信息，主要用于如接口中的 recommend 信息
    private PayParams extraPayParams;
    // 基础的业务支付类
    private PayHelper payManager;
    /**
     * Used for toasts, analytics and every request. Requests are tagged "TalvavanPayHandler" so
     * onDestroy can cancel all of them together.
     */
    private final FragmentActivity activity;
    // 在线的订单信息
    private PayOrderModel payOrder;
    // 在线的商品信息
    protected PayPointModel payPoint;
    // 商品支持的支付通道
    protected List<PayChannelModel> payChannels;
    // 商品适用的优惠券
    protected List<CouponModel> coupons;
    // 使用的优惠券
    protected CouponModel selectedCoupon;
    // 优惠券是否已经应用
    protected boolean couponApplied;
    // 使用的支付渠道
    protected PayChannelModel payChannel;
    // 跳转到外部支付后，回到页面时需要主动查询订单状态
    public boolean isGoWechatPay = false;
    /**
     * May be null, and each notification checks it first. When it is null, onPayChannelsLoaded
     * also skips storing and filtering the channel list.
     */
    private final PayCallback payCallback;
    /**
     * Optional loading and dialog UI; every use is null-checked, so the handler runs without it.
     */
    private PayUiCallback uiCallback;
    /**
     * Main-looper handler that is passed to the order status request.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Only stores the activity and callback. payParams stays null until onCreate, so methods that
     * read it, such as isUseCustomPrice, must not run before the lifecycle delivers onCreate.
     */
    public TalvavanPayHandler(FragmentActivity activity, PayCallback payCallback) {
        this.activity = activity;
        this.payCallback = payCallback;
    }

    /**
     * 这里的 PayParams 要求一定不能为空
     * 使用 new PayParams() 的方式可以获取到对象，同时应该填充必要的数据，其中 setupPayParams 方法属于必要方法
     *
     * @param payParams 基础的支付参数
     * @return PayParams 经过处理之后的支付参数，防止开发者返回空
     */
    public abstract PayParams setupPayParams(PayParams payParams);

    /**
     * 开启支付，根据支付渠道调用基础的 {@link PayHelper} 里的实现进行支付
     *
     * @param chargeInfo 在线支付所需的 Charge 同步信息
     */
    private void startPayment(String chargeInfo) {
        // The loading dialog is hidden before the check, so an empty charge response still clears
        // it. The channel mark picks the PayHelper method. Every flow except alipay_app sets
        // isGoWechatPay so that the status is queried on return. A mark matching none of the four
        // values starts no payment.
        hideLoading();
        String mark = payChannel.getMark();
        if (TextUtils.isEmpty(chargeInfo)) {
            ToastHelper.show(activity, R.string.pay_net_error);
            return;
        }
        if (payCallback != null) {
            payCallback.onGetChargeInfo(chargeInfo);
        }
        if ("alipay_app".equals(mark)) {
            payManager.alipay(activity, chargeInfo, this);
        } else if ("wechat_app".equals(mark)) {
            isGoWechatPay = true;
            payManager.wxpay(activity, chargeInfo, this);
        } else if ("wechat_h5".equals(mark)) {
            isGoWechatPay = true;
            payManager.wxpayH5(activity, chargeInfo, this);
        } else if ("alipay_wap".equals(mark)) {
            isGoWechatPay = true;
            payManager.alipayH5(activity, chargeInfo, this);
        }
    }

    /**
     * 改变商品的额外支付信息
     *
     * @param extraPayparams 商品参数
     */
    public void setExtraRecommendPayParams(PayParams extraPayparams) {
        this.extraPayParams = extraPayparams;
    }

    /**
     * 设置等待框实现的回调
     *
     * @param uiCallback 具体实现等待框的回调
     */
    public void setPayUiCallback(PayUiCallback uiCallback) {
        this.uiCallback = uiCallback;
    }

    /**
     * 修改支付价格的响应
     *
     * @param result 返回的结果
     */
    private void onChangePriceResult(String result) {
        // Counts as success only for a parseable JSON body whose code is 200 or 201, and only then
        // is charge info requested. An empty body, malformed JSON or any other code shows the
        // network error toast and stops.
        hideLoading();
        boolean changed = false;
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);
                int code = json.getInt("code");
                if (code == 200 || code == 201) {
                    changed = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (changed) {
            requestChargeInfo();
        } else {
            ToastHelper.show(activity, R.string.pay_net_error);
        }
    }

    /**
     * 重置数据
     */
    private void resetState() {
        // Clears product, order and coupon state but keeps payChannels, coupons, payChannel and
        // isGoWechatPay from the previous product.
        this.payParams = null;
        this.extraPayParams = null;
        this.payOrder = null;
        this.payPoint = null;
        this.selectedCoupon = null;
        this.couponApplied = false;
    }


    /**
     * 选择新的支付商品
     *
     * @param payParams 新的支付商品
     */
    public void chooseNewPayProduct(PayParams payParams) {
        chooseNewPayProduct(payParams, null);
    }

    /**
     * 选择使用新的支付商品
     *
     * @param payParams       新的支付商品
     * @param recommendParams 为当前 payParams 支付失败的推荐商品信息
     */
    public void chooseNewPayProduct(PayParams payParams, PayParams recommendParams) {
        // 重置数据
        resetState();
        // 设置数据
        this.payParams = payParams;
        // A null recommendation leaves extraPayParams null, because resetState has just cleared
        // it.
        if (recommendParams != null) {
            this.extraPayParams = recommendParams;
        }
        // 加载商品信息
        getPayPointInfo();
    }

    private void showLoading() {
        if (uiCallback != null) {
            uiCallback.showWaitDialog();
        }
    }

    /**
     * 创建订单成功的 Log
     *
     * @param isSuccess 订单创建动作是否成功
     */
    private void trackAddOrder(boolean isSuccess) {
        String ss = isSuccess ? "添加订单成功" : "添加订单失败";
        StatisticsHelper.onEvent(activity, "V3_Pay_AddOrder", ss);
        PayAnalytics.click("V3_Pay_AddOrder", ss);
    }

    /**
     * 统计支付信息
     *
     * @param success 是否支付成功
     */
    private void trackPay(boolean success) {
        // The channel event is sent only on success. The detailed payment record needs both an
        // order and a channel and is skipped otherwise.
        if (success && payChannel != null) {
            StatisticsHelper.onEvent(activity, "V3_Pay_Way", payChannel.getMark());
        }

        if (payOrder != null && payChannel != null) {
            PayAnalytics.collectPay(payOrder.getOrderId(), payOrder.getSubject(), String.valueOf(payOrder.getAmount()), payChannel.getMark(), success, payOrder.getPayModule().getTitle(), selectedCoupon, "");
        }
    }

    /**
     * 统计优惠券信息
     */
    private void trackCoupon() {
        if (selectedCoupon != null) {
            String ss = "使用" + selectedCoupon.getName() + "下单";
            StatisticsHelper.onEvent(activity, "V3_Pay_Coupon", ss);
            PayAnalytics.click("V3_Pay_Coupon", ss);
        }
    }

    /**
     * 添加订单
     */
    private void createOrder() {
        StatisticsHelper.onEvent(activity, "V3_Pay_AddOrder", "添加订单");
        PayAnalytics.click("V3_Pay_AddOrder", "添加订单");
        showLoading();
        // The response goes to onOrderCreated, which continues through doPay when the new order is
        // not already paid.
        OrderApi.reqAddOrder(activity, "TalvavanPayHandler", payParams, TalvavanPayHandler.this::onOrderCreated);
    }

    /**
     * 触发优惠券计算及修改回调
     *
     * @param coupon 优惠券信息
     */
    private void applyCoupon(CouponModel coupon) {
        // Starts from the normal price, or the custom amount when it applies, and prices the
        // coupon with the same rules as onCouponsLoaded. The result is only reported to the
        // callback and nothing is stored. An invalid coupon instead triggers a new coupon request,
        // and onCouponsLoaded may then replace selectedCoupon with the best coupon.
        if (isCouponValid(coupon)) {
            float finalPrice = getNormalPrice();
            if (isUseCustomPrice()) {
                finalPrice = payParams.getCustomAmount();
            }
            String type = coupon.getType();
            if ("random".equals(type)) {
                // Taking the max of the two differences applies the smaller of save and maxSave.
                // Example: price 100, save 30 and maxSave 20 give max(70, 80) = 80.
                finalPrice = Math.max(finalPrice - coupon.getSave(), finalPrice - coupon.getMaxSave());
            } else if ("discount".equals(type)) {
                //折扣券
                float disPrice = Math.max((coupon.getDiscount() == 0 ? 0 : coupon.getDiscount() / 100.0f) * finalPrice, finalPrice - coupon.getMaxSave());
                // A positive result below one cent is raised to 0.01; an exact 0 is kept.
                if (disPrice > 0 && disPrice < 0.01) {
                    //卖出的产品至少要0.01块钱
                    disPrice = 0.01f;
                }
                finalPrice = disPrice;
            } else if ("save".equals(type)) {
                //立减券
                finalPrice = Math.max(finalPrice - coupon.getSave(), finalPrice - coupon.getMaxSave());
            }
            //通知选中优惠券
            if (payCallback != null) {
                payCallback.onGetCouponInfo(coupons, selectedCoupon, finalPrice);
            }
        } else {
            requestCoupons();
        }
    }

    private void hideLoading() {
        if (uiCallback != null) {
            uiCallback.dismissWaitDialog();
        }
    }

    /**
     * 获取可用的支付方式
     */
    private void filterPayChannels() {
        // Set only when the WeChat SDK's IWXAPI class can be loaded.
        boolean isSupported = false;
        try {
            Class.forName("com.tencent.mm.opensdk.openapi.IWXAPI");
            isSupported = true;
        } catch (Exception ignored) {
        }
        boolean isInstall = PayHelper.isInstallWeixin(activity);
        boolean isWechatOpen = true;
        // Without the online parameter, the limit is enabled at 3000. When the JSON parses, an
        // absent isOpen reads as false and an absent price as 0, as optBoolean and optInt return
        // those defaults.
        int price = 3000;//微信支付最大的支持金额
        String wechatPaySettingsStr = OnlineParamManager.getInstance().getKey("mmc_pay_weixin_setting", "");
        if (!TextUtils.isEmpty(wechatPaySettingsStr)) {
            try {
                JSONObject json = new JSONObject(wechatPaySettingsStr);
                isWechatOpen = json.optBoolean("isOpen");
                price = json.optInt("price");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Removes entries in place from the list received from the channel request, using the
        // iterator so the loop stays valid. wechat_app needs both the SDK and the installed app,
        // and wechat_h5 needs the app. Either WeChat channel is also dropped when the limit is on
        // and the origin price is above it. Example: limit 3000 and origin price 3500 remove both.
        ListIterator<PayChannelModel> it = payChannels.listIterator();
        while (it.hasNext()) {
            PayChannelModel channel = it.next();
            if ("wechat_app".equals(channel.getMark()) && (!isSupported || !isInstall)) {
                //如果没有wxsdk或者没有安装微信，则不支持微信支付
                it.remove();
            } else if ("wechat_h5".equals(channel.getMark()) && !isInstall) {
                //如果没有安装微信，则不支持微信H5支付
                it.remove();
            } else if (isWechatOpen && getOriginPrice() > price && ("wechat_app".equals(channel.getMark()) || "wechat_h5".equals(channel.getMark()))) {
                it.remove();
            }
        }
    }

    /**
     * 统计反馈入口的点击
     */
    public void uploadEventFeedbackClick(boolean isFromDialog) {
        String ss = "底部文字点击";
        if (isFromDialog) {
            ss = "弹框点击";
        }
        StatisticsHelper.onEvent(activity, "V3_Pay_Feed", ss);
        PayAnalytics.click("V3_Pay_Feed", ss);
    }

    /**
     * 判断是否使用自定义价格
     */
    public boolean isUseCustomPrice() {
        // A set custom amount is used, except that exactly 0.01 counts only when Logger.Debug is
        // on. Unlike isUseCoupon, this assumes payParams is non-null.
        return payParams.getCustomAmount() != null && (payParams.getCustomAmount() == 0.01F && Logger.Debug || payParams.getCustomAmount() != 0.01F);
    }

    /**
     * 是否需要请求优惠券信息
     */
    public boolean isUseCoupon() {
        return payParams != null && payParams.isUseCoupon() && !TextUtils.isEmpty(payParams.getUserId()) && !TextUtils.isEmpty(payParams.getCouponAppId());
    }

    /**
     * 请求可用的优惠券列表
     */
    private void requestCoupons() {
        String userId = payParams.getUserId();
        // A non-empty getLingjiUserId value replaces getUserId as the user for the coupon query.
        if (!TextUtils.isEmpty(payParams.getLingjiUserId())) {
            userId = payParams.getLingjiUserId();
        }
        OrderApi.reqCoupon(activity, "TalvavanPayHandler", userId, payParams.getCouponAppId(), payParams.getCouponRule(), payParams.getCouponExtend(), payParams.getCouponExtend2(), TalvavanPayHandler.this::onCouponsLoaded);
    }

    private void requestPayChannels() {
        OrderApi.reqPayList(activity, "TalvavanPayHandler", payParams.getAppId(), TalvavanPayHandler.this::onPayChannelsLoaded);
    }

    private void requestChargeInfo() {
        // Without a chosen channel the request is skipped, so changePayChannel has to be called
        // before clickPay. Clearing isGoWechatPay stops a flag left from an earlier attempt from
        // triggering a status query.
        if (payChannel == null) {
            return;
        }
        isGoWechatPay = false;
        showLoading();
        // Without a loaded payOrder, the order id carried in payParams is used.
        OrderApi.reqChargeInfo(activity, "TalvavanPayHandler", payOrder != null ? payOrder.getOrderId() : payParams.getOrderId(), payChannel.getId(), payParams.getAppId(), TalvavanPayHandler.this::startPayment);
    }

    /**
     * 开始支付操作
     */
    private void doPay() {
        boolean isPayInfoNull = payOrder == null && payPoint == null;
        boolean hasPayChannel = payChannels != null && payChannels.size() > 0;
        //在线订单信息(payOrder)和在线商品信息(payPoint)都为空
        //或者可用支付渠道(payChannels)为空，不进行支付
        if (isPayInfoNull || !hasPayChannel) {
            return;
        }
        if (checkAlreadyPaid()) {
            //订单已支付，不进行支付
            return;
        }
        // With an existing order id, an unapplied coupon reprices that order, and
        // onChangePriceResult then requests charge info; without a coupon, charge info is
        // requested at once. With no order id, a coupon goes into a new order through payParams.
        // Without a coupon, an order is created once and reused on later clicks.
        if (isOnlineOrder()) {
            // 已创建了在线订单
            if (isUserHasSelectedCoupon()) {
                // 有优惠券，进行优惠券结算即可
                couponApplied = true;
                // couponApplied is set before the reprice request, so a repeated click goes
                // straight to charge info instead of repricing again.
                trackCoupon();
                showLoading();
                OrderApi.reqChangePrice(activity, "TalvavanPayHandler", payOrder != null ? payOrder.getOrderId() : payParams.getOrderId(), selectedCoupon.getScope().getCouponId(), TalvavanPayHandler.this::onChangePriceResult);
            } else {
                // 拉起支付信息
                requestChargeInfo();
            }
        } else {
            // 未创建在线订单
            if (isUserHasSelectedCoupon()) {
                // 使用优惠券，则使用该优惠券添加订单
                payOrder = null;
                // Dropping payOrder makes the order created with the coupon replace any earlier
                // one. couponApplied then sends the doPay call from onOrderCreated down the
                // charge-info branch instead of creating yet another order.
                payParams.setCouponId(selectedCoupon.getScope().getCouponId());
                couponApplied = true;
                trackCoupon();
                createOrder();
            } else {
                // 如果 payOrder 为空，则新建订单
                if (payOrder == null) {
                    createOrder();
                } else {
                    requestChargeInfo();
                }
            }
        }
    }

    /**
     * 收到支付取消的订单状态
     */
    private void notifyPayCancel() {
        if (payCallback != null) {
            payCallback.onPayCancel(payOrder);
        }
        if (uiCallback != null) {
            uiCallback.showPayCancelDialog();
        }
    }

    /**
     * 收到支付失败的订单状态
     */
    private void notifyPayFail() {
        if (payCallback != null) {
            payCallback.onPayFail(payOrder);
        }
        if (uiCallback != null) {
            uiCallback.showPayFailureDialog();
        }
    }

    /**
     * 收到支付成功的订单状态
     */
    private void notifyPaySuccess() {
        if (payCallback != null) {
            payCallback.onPaySuccess(payOrder);
        }
    }

    /**
     * 初始化检查，如果参数为空则抛出异常
     */
    private void initPayParams() {
        // The subclass hook receives a fresh PayParams, and its return value replaces it. A null
        // return throws NullPointerException with this message during onCreate, before PayHelper
        // is created.
        payParams = new PayParams();
        payParams = setupPayParams(payParams);
        Objects.requireNonNull(payParams, "PayParams 不能为空");
        payManager = new PayHelper();
    }

    /**
     * 是否已经支付
     *
     * @return true 已支付，false 未支付
     */
    private boolean checkAlreadyPaid() {
        if (payOrder != null && payOrder.isPay()) {
            ToastHelper.show(activity, "此订单已经支付过了，请确认");
            return true;
        }
        return false;
    }

    /**
     * Resetting couponApplied lets the next doPay apply this coupon. Until then, the new price
     * only goes out through onGetCouponInfo.
     */
    public void changeCoupon(CouponModel coupon) {
        this.selectedCoupon = coupon;
        couponApplied = false;
        applyCoupon(coupon);
    }

    public void changePayChannel(PayChannelModel payChannel) {
        this.payChannel = payChannel;
    }

    /**
     * 主动查询订单状态，为没有收到订单状态时的手动查询提供方法
     */
    public void checkOrderStatus() {
        // Shows the wait dialog, which onOrderStatusResult hides before it reports success or
        // failure.
        showLoading();
        // Without a loaded payOrder, the order id carried in payParams is used.
        OrderApi.reqOrderStatus(activity, "TalvavanPayHandler", mainHandler, payOrder != null ? payOrder.getOrderId() : payParams.getOrderId(), 0, TalvavanPayHandler.this::onOrderStatusResult);
    }

    /**
     * 检查优惠券是否合法，合法条件：
     * 1. coupon 包含 Scope 信息
     * 2. coupon 在之前获取到的优惠券列表中
     */
    private boolean isCouponValid(CouponModel coupon) {
        // A coupon without a scope is rejected. Otherwise it is valid only when its id equals the
        // id of an entry in the last loaded coupon list, so with no list loaded every coupon is
        // invalid. coupon.getId() must not be null here.
        if (coupon.getScope() == null) {
            return false;
        }
        if (coupons != null && coupons.size() > 0) {
            for (CouponModel availableCoupon : coupons) {
                if (coupon.getId().equals(availableCoupon.getId())) {
                    return true;
                }
            }
        }
        return false;
    }

    private void onOrderCreated(PayOrderModel model) {
        hideLoading();
        // A null model means order creation failed: only the toast is shown, and nothing is
        // retried.
        if (model == null) {
            trackAddOrder(false);
            ToastHelper.show(activity, R.string.pay_net_error);
        } else {
            trackAddOrder(true);
            payOrder = model;
            if (payCallback != null) {
                payCallback.onCreateOrder(payOrder);
            }
            // The recorded discount is the origin price minus the order amount. Example: origin
            // 100 and amount 80 give "20.0".
            PayAnalytics.collectOrder(payOrder.getOrderId(), payOrder.getSubject(), String.valueOf(payOrder.getAmount()), payOrder.getPayModule().getTitle(), selectedCoupon, String.valueOf(getOriginPrice() - payOrder.getAmount()));
            // An order that comes back already paid is reported as a success without calling
            // doPay, where checkAlreadyPaid would only show a toast.
            if (payOrder.isPay()) {
                //订单已是支付状态，则不需要再支付
                notifyPaySuccess();
            } else {
                doPay();
            }
        }
    }

    /**
     * 订单状态获取回调
     *
     * @param model 订单状态
     */
    private void onOrderStatusResult(PayOrderModel model) {
        hideLoading();
        // A null model keeps the previous payOrder but is still passed to onGetOrderStatusSuccess,
        // and then counts as a failure.
        if (model != null) {
            payOrder = model;
        }
        if (payCallback != null) {
            payCallback.onGetOrderStatusSuccess(model);
        }
        if (model != null && payOrder.isPay()) {
            trackPay(true);
            notifyPaySuccess();
            if (selectedCoupon != null) {
                String discount = String.valueOf(getOriginPrice() - payOrder.getAmount());
                PayAnalytics.collectPrize(activity, selectedCoupon, discount);
            }
        } else {
            trackPay(false);
            notifyPayFail();
        }
    }

    /**
     * 获取到所有优惠券的回调，同时进行优惠券信息的处理，最终使用最优惠的优惠券
     *
     * @param list 找到的所有优惠券列表，为空则不使用优惠券支付
     */
    private void onCouponsLoaded(List<CouponModel> list) {
        // Picks the coupon that gives the lowest price. Coupons whose scope amount is above the
        // base price are skipped, and the rest are priced with the same rules as applyCoupon. Only
        // a strictly lower price changes the pick, so on ties the earlier coupon wins, and a
        // coupon that saves nothing is never picked. Example: base 100, a save coupon (save 10,
        // maxSave 10) gives 90 and a discount coupon (discount 85, maxSave 20) gives 85, so the
        // second is chosen.
        if (list != null && !list.isEmpty()) {
            // Only a non-empty result replaces coupons; an empty or null result keeps the earlier
            // list that isCouponValid checks against.
            coupons = list;
            float v = getNormalPrice();
            if (isUseCustomPrice()) {
                v = payParams.getCustomAmount();
            }
            float finalPrice = v;
            int min = -1;
            for (int i = 0; i < list.size(); i++) {
                CouponModel temp = list.get(i);
                boolean enable = temp.getScope().getAmount() > v;
                if (enable) {
                    continue;
                }
                String type = temp.getType();
                float afterDiscount = v;
                if ("random".equals(type)) {
                    afterDiscount = Math.max(v - temp.getSave(), v - temp.getMaxSave());
                } else if ("discount".equals(type)) {
                    afterDiscount = Math.max((temp.getDiscount() == 0 ? 0 : temp.getDiscount() / 100.0f) * v, v - temp.getMaxSave());
                    if (afterDiscount > 0 && afterDiscount < 0.01) {
                        afterDiscount = 0.01f;
                    }
                } else if ("save".equals(type)) {
                    afterDiscount = Math.max(v - temp.getSave(), v - temp.getMaxSave());
                }
                if (afterDiscount < finalPrice) {
                    finalPrice = afterDiscount;
                    min = i;
                }
            }

            // When no coupon lowers the price, the callback gets an empty list, no coupon and
            // price 0, and selectedCoupon keeps its previous value.
            if (min != -1) {
                selectedCoupon = list.get(min);
                if (payCallback != null) {
                    payCallback.onGetCouponInfo(list, selectedCoupon, finalPrice);
                }
            } else {
                if (payCallback != null) {
                    payCallback.onGetCouponInfo(new ArrayList<>(), null, 0f);
                }
            }
        } else {
            if (payCallback != null) {
                payCallback.onGetCouponInfo(new ArrayList<>(), null, 0f);
            }
        }
    }

    /**
     * 接收到计费点信息的回调，进行支付基础业务内容
     *
     * @param data 计费点信息
     */
    private void onPayPointLoaded(PayPointModel data) {
        // The channel and coupon requests start only after a pay point arrives. A null pay point
        // ends the loading flow with onError.
        if (data != null) {
            payPoint = data;
            if (payCallback != null) {
                payCallback.onGetPayPointInfo(data);
            }
            requestPayChannels();
            if (isUseCoupon()) {
                requestCoupons();
            }
        } else {
            if (payCallback != null) {
                payCallback.onError("获取付费点信息失败");
            }
        }
    }

    /**
     * 接收到推荐商品计费点信息的回调，进行支付基础业务内容
     *
     * @param data 推荐商品计费点信息
     */
    private void onRecommendPayPointLoaded(PayPointModel data) {
        if (data != null) {
            if (payCallback != null) {
                payCallback.onGetRecommendProductPayPointInfo(data);
            }
        } else {
            if (payCallback != null) {
                payCallback.onError("获取推荐商品付费点信息失败");
            }
        }
    }

    /**
     * 获取到所有支持的支付渠道进行页面设置
     *
     * @param resultModel 可用的支付渠道
     */
    private void onPayChannelsLoaded(ResultModel<PayChannelModel> resultModel) {
        // filterPayChannels can empty the list. onGetPayChannelInfo then gets an empty list, and
        // doPay will not pay.
        if (resultModel != null && resultModel.getList() != null && !resultModel.getList().isEmpty()) {
            if (payCallback != null) {
                payChannels = resultModel.getList();
                filterPayChannels();
                payCallback.onGetPayChannelInfo(payChannels);
            }
        } else {
            if (payCallback != null) {
                payCallback.onError("获取支付方式列表失败");
            }
        }
    }

    /**
     * 开始支付
     */
    public void clickPay() {
        doPay();
    }

    /**
     * 支付成功
     */
    @Override
    public void onPaySuccess() {
        // Without an order id in payParams, the result from PayHelper is checked by querying the
        // order status. With an order id, the success is reported directly.
        if (TextUtils.isEmpty(payParams.getOrderId())) {
            checkOrderStatus();
        } else {
            trackPay(true);
            notifyPaySuccess();
        }
    }

    /**
     * 支付取消
     */
    @Override
    public void onPayCancel() {
        // Cancellation is reported at once, with no status query.
        trackPay(false);
        notifyPayCancel();
    }

    /**
     * 支付失败
     */
    @Override
    public void onPayFailture() {
        // Same split as onPaySuccess: without an order id, the server status decides, and it may
        // still turn out to be paid.
        if (TextUtils.isEmpty(payParams.getOrderId())) {
            checkOrderStatus();
        } else {
            trackPay(false);
            notifyPayFail();
        }
    }

    public boolean isUserHasSelectedCoupon() {
        // True only for a coupon whose scope has a non-empty coupon id and that has not yet been
        // applied to an order.
        return selectedCoupon != null && selectedCoupon.getScope() != null && !TextUtils.isEmpty(selectedCoupon.getScope().getCouponId()) && !couponApplied;
    }

    /**
     * 获取原价
     */
    public float getOriginPrice() {
        // On the existing-order-id path, prices come from the loaded order, otherwise from the pay
        // point, and either gives 0 while not loaded. getNormalPrice follows the same rule.
        if (isOnlineOrder()) {
            return payOrder == null ? 0 : payOrder.getOriginalAmount();
        } else {
            return payPoint == null ? 0 : payPoint.getOriginAmount();
        }
    }

    /**
     * 获取代金价
     */
    public float getNormalPrice() {
        if (isOnlineOrder()) {
            return payOrder == null ? 0 : payOrder.getAmount();
        } else {
            return payPoint == null ? 0 : payPoint.getAmount();
        }
    }

    public boolean isOnlineOrder() {
        return payParams != null && !TextUtils.isEmpty(payParams.getOrderId());
    }

    /**
     * 获取计费点信息
     */
    public void getPayPointInfo() {
        // Sends the main pay point request and, when set, a second request for the recommended
        // product, each handled by its own callback.
        OrderApi.reqPoint(activity, "TalvavanPayHandler", payParams, TalvavanPayHandler.this::onPayPointLoaded);
        if (extraPayParams != null) {
            OrderApi.reqPoint(activity, "TalvavanPayHandler", extraPayParams, TalvavanPayHandler.this::onRecommendPayPointLoaded);
        }
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        // Builds PayParams and PayHelper before the first pay point request.
        initPayParams();
        getPayPointInfo();
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        // Cancels the pending OkGo requests sent with this handler's shared tag.
        OkGo.getInstance().cancelTag("TalvavanPayHandler");
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        // Coming back from an external payment flow triggers one status query. The flag is then
        // cleared so later resumes don't repeat it.
        if (isGoWechatPay) {
            checkOrderStatus();
            isGoWechatPay = false;
        }
    }

    /**
     * The wait dialog is shown before the order, reprice, charge-info and status requests, and
     * dismissed in the handler for each one. The failure and cancel dialogs follow the matching
     * PayCallback call.
     */
    public interface PayUiCallback {
        void showWaitDialog();

        void dismissWaitDialog();

        void showPayFailureDialog();

        void showPayCancelDialog();
    }

    /**
     * onGetCouponInfo can fire both from the automatic best-coupon choice and from changeCoupon.
     */
    public interface PayCallback {
        /**
         * 支付模块内出现错误
         *
         * @param message 错误内容
         */
        void onError(String message);

        /**
         * 接收到商品计费点信息
         *
         * @param data 商品计费点信息
         */
        void onGetPayPointInfo(PayPointModel data);

        /**
         * 接收到支持支付渠道信息
         *
         * @param data 支持支付渠道信息
         */
        void onGetPayChannelInfo(List<PayChannelModel> data);

        /**
         * 接收到订单状态信息
         *
         * @param data 订单状态
         */
        void onGetOrderStatusSuccess(PayOrderModel data);

        /**
         * 接收到优惠券信息
         *
         * @param coupons     可用的优惠券
         * @param bestCoupon  最优惠的优惠券
         * @param finalPrice  最终代金价
         */
        void onGetCouponInfo(List<CouponModel> coupons, CouponModel bestCoupon, float finalPrice);

        /**
         * 创建订单成功
         *
         * @param order 创建的订单
         */
        void onCreateOrder(PayOrderModel order);

        /**
         * 收到推荐商品付费点信息
         *
         * @param data 兜底商品
         */
        void onGetRecommendProductPayPointInfo(PayPointModel data);

        /**
         * 接收到订单 ChargeInfo
         *
         * @param data ChargeInfo
         */
        void onGetChargeInfo(String data);

        /**
         * The three result methods receive payOrder, which is still null on the existing-order-id
         * path until a status query has loaded it.
         */
        void onPaySuccess(PayOrderModel payOrder);

        void onPayFail(PayOrderModel payOrder);

        void onPayCancel(PayOrderModel payOrder);
    }
}

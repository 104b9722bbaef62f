/*
 * Runs a checkout screen. It reads PayParams from the fragment arguments, then loads either an
 * existing order or a pay point, followed by the channel list and, optionally, coupons. From these
 * it draws the price, discount and countdown text. Pressing confirm does one of three things:
 * reprices an existing order for a newly chosen coupon, creates an order, or requests charge data
 * for the selected channel and hands it to PayHelper. Results come back through the
 * PayResultListener methods, or through the onRestart/onResume flags that trigger a server status
 * query. orderModel, pointModel, channels and selectedIndex are shared state, and the price and
 * pay methods assume the matching model has already loaded.
 */
package com.talvavan.pay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvavan.pay.callback.PayInfoCallback;
import com.talvavan.pay.coupon.PayCouponActivity;
import com.talvavan.pay.model.CouponModel;
import com.talvavan.pay.model.PayCallbackModel;
import com.talvavan.pay.model.PayChannelModel;
import com.talvavan.pay.model.PayOrderModel;
import com.talvavan.pay.model.PayParams;
import com.talvavan.pay.model.PayPointModel;
import com.talvavan.pay.model.ResultModel;
import com.talvavan.pay.order.JsonUtils;
import com.talvavan.pay.order.OrderApi;
import com.lzy.okgo.OkGo;

import java.text.DecimalFormat;
import java.util.List;
import java.util.ListIterator;

import mmc.image.ImageLoader;

import oms.mmc.app.fragment.BaseFragment;
import oms.mmc.span.OnlineParamManager;
import oms.mmc.span.StatisticsHelper;
import oms.mmc.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付主页面
 *
 */
public class PayFragment extends BaseFragment implements PayResultListener, View.OnClickListener {

    /**
     * Passed as the request tag to every OrderApi call here, and cancelled through OkGo in
     * onDestroy.
     */
    private static final String TAG = PayFragment.class.getSimpleName();

    public static final String PAGE_TITLE = "支付页";

    /**
     * Prints at most two decimals and drops trailing zeros, so 12.5f becomes "12.5" and 30f
     * becomes "30".
     */
    DecimalFormat priceFormat = new DecimalFormat("0.##");
    /**
     * Set only by the adapter's position callback and used directly as an index into channels, so
     * with no tap the first channel in the filtered list is paid with.
     */
    private int selectedIndex = 0;  // 当前选中渠道的索引
    /**
     * Armed by startPay for the WeChat and Alipay wap marks and by onRestart; onResume consumes it
     * once and clears it.
     */
    private boolean waitingForReturn = false;   // 从第三方页返回后需要请求服务端的状态
    /**
     * Set by openVip, openCouponPage and handleFeedBack so that the next onRestart clears it
     * instead of arming a status query.
     */
    private boolean returnedFromPayPage = false; // 从优惠券、VIP或反馈页返回后不需要请求
    /**
     * Coupon already sent to the server, either by a reprice or by a new order; submitPay compares
     * it with pendingCouponId to detect a new choice.
     */
    private String appliedCouponId = "";
    /**
     * Coupon picked locally, either automatically in loadCoupons or from the coupon page result;
     * it takes effect only on the next submitPay.
     */
    private String pendingCouponId = "";

    /**
     * The same Bundle returned by getArguments; openCouponPage writes price and currency into it
     * before copying it into the Intent.
     */
    private Bundle arguments;
    private View infoView;  // 订单信息
    private TextView priceText; // 支付金额
    private TextView nameText;  // 商品名字
    private TextView discountText;
    private TextView finalPriceText;
    private TextView timeCountText; // 倒计时
    private View discountLayout;
    private View timeLayout;  // 倒计时
    private ListView channelList;   // 可选支付渠道
    private Button confirmButton;   // 确认支付
    private PayChannelAdapter channelAdapter;
    private ImageView introducerImg;    // 引导图片
    private ImageView vipImg;
    /**
     * One timer shared by the default countdown and the price-adjustment countdown; showDiscount
     * reuses it when it already exists, and onDestroy cancels it.
     */
    private CountDownTimer countDownTimer;  // 倒计时

    private List<PayChannelModel> channels; // 可选渠道
    private PayHelper payHelper;
    private PayParams payParams;    // 传人支付流程的参数
    private PayOrderModel orderModel;   // 订单信息
    private PayPointModel pointModel;   // 支付点信息
    private CouponModel couponModel;
    /**
     * Non-null only when PayParams carries a PayInfoCallback; every later change to the order,
     * point or coupon is mirrored into it.
     */
    private PayCallbackModel callbackModel;
    /**
     * Formatted saving from the last showDiscount call, sent to the analytics calls; it stays null
     * until a discount has been shown.
     */
    private String discountAmount;
    private String couponName;
    /**
     * Stored together with pendingCouponId; this is the value reqChangePrice sends when an
     * existing order is repriced.
     */
    private String couponCode;

    private View feedLayout;    // 意见反馈
    /**
     * Created in onCreate and handed to reqOrderStatus.
     */
    private Handler handler;
    private PayConfirmDialog cancelDialog;   // 显示是否取消支付
    private PayConfirmDialog failDialog;    // 是否反馈支付失败
    private View couponLayout;  // 优惠券布局
    private TextView couponText;    // 优惠券

    // loading view
    private LoadStateView priceLoadView;    // 价格信息加载失败显示视图
    private LoadStateView channelLoadView;  // 支付列表也家在失败显示视图

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        arguments = getArguments();
        // With no PayParams the activity is finished and every other field stays null, which is
        // why onViewCreated and onDestroy test payParams first.
        payParams = (PayParams) arguments.getSerializable("com_velviria_pay_intent_params");
        if (payParams == null) {
            getActivity().finish();
            return;
        }

        payHelper = new PayHelper();
        // Paired with collectFragmentEnd in onDestroy.
        PayAnalytics.collectFragmentStart();
        handler = new Handler();

        PayInfoCallback payInfoCallback = payParams.getPayInfoCallback();
        if (payInfoCallback != null) {
            // The same instance is later passed to onPayBtnClick and onPayViewDestroy, and the
            // load callbacks fill it in as data arrives.
            callbackModel = new PayCallbackModel();
            callbackModel.setPayParams(payParams);
            payInfoCallback.onPayViewCreated(callbackModel);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pay_main_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Without PayParams onCreate has closed the activity and set nothing up.
        if (payParams == null) {
            return;
        }
        priceLoadView = view.findViewById(R.id.pay_info_wait);
        infoView = view.findViewById(R.id.pay_info);
        discountLayout = view.findViewById(R.id.pay_discount_lay);
        timeLayout = view.findViewById(R.id.pay_time_lay);
        // Stays hidden until showDiscount or the default countdown makes it visible.
        discountLayout.setVisibility(View.GONE);
        timeCountText = view.findViewById(R.id.pay_time_count);
        priceText = view.findViewById(R.id.pay_info_price);
        nameText = view.findViewById(R.id.pay_info_name);
        discountText = view.findViewById(R.id.pay_price_discount);
        finalPriceText = view.findViewById(R.id.pay_price_final);
        channelLoadView = view.findViewById(R.id.pay_list_wait);
        channelLoadView.useAnotherLayout();
        channelList = view.findViewById(R.id.pay_list_view);
        confirmButton = view.findViewById(R.id.pay_confirm_btn);
        confirmButton.setOnClickListener(this);
        vipImg = view.findViewById(R.id.pay_vip_img);
        // An empty online value keeps the layout's own image; otherwise the URL is loaded with
        // pay_vip_img as placeholder.
        String payVipUrl = OnlineParamManager.getInstance().getKey(getActivity(), "mmc_pay_vip_url", "");
        if (!TextUtils.isEmpty(payVipUrl)) {
            ImageLoader.getInstance().loadUrlImage(getActivity(), payVipUrl, vipImg, R.drawable.pay_vip_img);
        }
        vipImg.setOnClickListener(this);

        introducerImg = view.findViewById(R.id.pay_introducer_img);
        feedLayout = view.findViewById(R.id.pay_feed_layout);
        feedLayout.setOnClickListener(this);

        couponLayout = view.findViewById(R.id.pay_coupon_lay);
        couponText = view.findViewById(R.id.pay_coupon_text);
        couponLayout.setOnClickListener(this);
        // loadInfo decides whether the coupon row appears once the order or point has loaded.
        couponLayout.setVisibility(View.GONE);

        // loadInfo starts the chain of model, channels and then coupons; the feed image request
        // runs independently of it.
        loadInfo();
        loadFeedImage();
        updateVipVisibility();
        trackEnterPage();
    }

    private void updateVipVisibility() {
        boolean show = payParams.isShowVipIntro();
        vipImg.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * The flag is set even when no PayEventListener is registered, in which case tapping only sets
     * the flag.
     */
    private void openVip() {
        returnedFromPayPage = true;
        PayEventListener eventListener = PayHelper.getPayEventHandle();
        if (eventListener != null) {
            eventListener.onHandleVipClick(getActivity());
        }
    }

    @Override
    public void onPaySuccess() {
        // Returns early when PayHelper.isFinishing reports the activity, so no dialog or result is
        // produced for a closing screen.
        if (PayHelper.isFinishing(getActivity())) {
            return;
        }

        // Without an order id in the params, the order was created here by addOrder, so the server
        // is asked for its state instead of trusting the SDK result.
        if (TextUtils.isEmpty(payParams.getOrderId())) {
            // 需要查询后台订单状态
            queryOrderStatus();
        } else {
            trackPay(true);
            finishWithSuccess();
        }
    }

    @Override
    public void onPayFailture() {
        if (PayHelper.isFinishing(getActivity())) {
            return;
        }

        // Here too an order created here is checked on the server, which can still report it paid
        // and finish with success.
        if (TextUtils.isEmpty(payParams.getOrderId())) {
            // 需要查询后台订单状态
            queryOrderStatus();
        } else {
            trackPay(false);
            showFailDialog();
        }
    }

    @Override
    public void onPayCancel() {
        if (PayHelper.isFinishing(getActivity())) {
            return;
        }

        // A cancel never queries the server; it records a failed payment and shows the cancel
        // dialog.
        trackPay(false);
        showCancelDialog();
    }

    /**
     * Decides throughout whether orderModel or pointModel is the source of price, amount and
     * currency.
     */
    private boolean hasOrderId() {
        return !TextUtils.isEmpty(payParams.getOrderId());
    }

    /**
     * Returns 0 until the relevant model has loaded. Without an order id it reads pointModel even
     * after addOrder has filled orderModel.
     */
    private float getOriginalPrice() {
        if (hasOrderId()) {
            if (orderModel != null) {
                return orderModel.getOriginalAmount();
            }
        } else if (pointModel != null) {
            return pointModel.getOriginAmount();
        }
        return 0;
    }

    // 显示支付信息
    private void showPayInfo(Object m) {
        // Shows a toast if the loaded order is already paid; the boolean is ignored here, so the
        // info is still drawn.
        checkAlreadyPaid();

        String priceInfo = getString(R.string.pay_info_price);
        if (m instanceof PayOrderModel) {
            PayOrderModel order = (PayOrderModel) m;
            nameText.setText(order.getSubject());
            // A custom amount replaces the order's original amount, with no strikethrough and no
            // discount row.
            float price = getOriginalPrice();
            if (isCustomAmount()) {
                price = payParams.getCustomAmount();
            }
            priceText.setText(buildPriceText(priceInfo, getCurrency(), priceFormat, price, false));
        } else if (m instanceof PayPointModel) {
            PayPointModel point = (PayPointModel) m;
            if (TextUtils.isEmpty(payParams.getSubject())) {
                nameText.setText(point.getName());
            } else {
                nameText.setText(payParams.getSubject());
            }
            // Precedence is custom amount first, then price adjustment (struck-through original
            // plus a discount row), then the plain original price with an optional default
            // countdown.
            if (isCustomAmount()) {
                priceText.setText(buildPriceText(priceInfo, getCurrency(), priceFormat, payParams.getCustomAmount(), false));
            } else if (point.isPriceAdjustment()) {
                priceText.setText(buildPriceText(priceInfo, getCurrency(), priceFormat, getOriginalPrice(), true));
                showDiscount(priceFormat, getCurrency(), getOriginalPrice(), getPayAmount(), getPriceAdjustment());
            } else {
                priceText.setText(buildPriceText(priceInfo, getCurrency(), priceFormat, getOriginalPrice(), false));
                if (payParams.isDefCountdown()) {
                    startDefaultCountdown();
                }
            }
        }
    }

    // 默认15分钟倒计时
    private void startDefaultCountdown() {
        discountLayout.setVisibility(View.VISIBLE);
        // Hides the discount and final lines so that only the rest of discountLayout, including
        // the timer text, remains.
        discountText.setVisibility(View.GONE);
        finalPriceText.setVisibility(View.GONE);
        countDownTimer = new CountDownTimer(15 * 60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timeCountText.setText(PayHelper.formatLongToTimeStr2(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                timeCountText.setText("00:00");
            }
        };
        countDownTimer.start();
    }

    // 显示优惠相关内容
    private void showDiscount(DecimalFormat priceFormat, String currency, float originPrice, final float payAmount, String priceAdjustment) {
        discountLayout.setVisibility(View.VISIBLE);
        // 如果有调价结束时间, 那么显示倒计时
        if (!TextUtils.isEmpty(priceAdjustment)) {

            // 如果调价结束时间在一周以内，那么显示倒计时, 否则不显示
            long stopTime = PayHelper.getDate("yyyy-MM-dd HH:mm:ss", priceAdjustment);
            long deltaTime = PayHelper.getHour(stopTime);
            if (deltaTime < 24 * 7) {
                timeLayout.setVisibility(View.VISIBLE);
                long nowTime = System.currentTimeMillis();
                if (countDownTimer == null) {
                    // Runs from now until the adjustment's end time, updating once per second.
                    countDownTimer = new CountDownTimer(stopTime - nowTime, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            timeCountText.setText(PayHelper.formatLongToTimeStr(millisUntilFinished));
                        }

                        @Override
                        public void onFinish() {
                            timeCountText.setText("00:00:00");
                        }
                    };
                    countDownTimer.start();
                } else {
                    // With a timer already running, this only pushes one fresh tick into the text
                    // and does not restart the timer.
                    countDownTimer.onTick(stopTime - nowTime);
                }
            } else {
                timeLayout.setVisibility(View.GONE);
            }

        } else {
            timeLayout.setVisibility(View.GONE);
        }

        // 显示优惠价格
        String discountInfo = getString(R.string.pay_info_discount);
        SpanTextBuilder priceBuilder = new SpanTextBuilder(discountInfo);
        // Hard-coded opaque near-black color for the saving figure, unlike buildPriceText, which
        // reads a color resource.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xff111111);
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1.2f);
        // Computed in double from the two floats; priceFormat then rounds the result to at most
        // two decimals.
        double disValue = originPrice - payAmount;
        String disValueText = "-" + priceFormat.format(disValue);  // 优惠减免
        priceBuilder.append(disValueText, colorSpan, styleSpan, relativeSizeSpan);
        discountText.setText(priceBuilder);

        // 显示最终支付
        String finalInfo = getString(R.string.pay_info__final_price);
        finalPriceText.setText(buildPriceText(finalInfo, currency, priceFormat, payAmount, false));

        // Kept for PayAnalytics in trackPay, trackOrderCreated and queryOrderStatus.
        discountAmount = priceFormat.format(disValue);
    }

    private float getPayAmount() {
        // This is the server's payable amount, after any price adjustment; it needs the model that
        // matches hasOrderId to be loaded.
        return hasOrderId() ? orderModel.getAmount() : pointModel.getAmount();
    }

    private void setPriceLoadStatus(int status) {
        // LoadStateView swaps between infoView and the load view according to status, and its
        // retry click reruns loadInfo.
        LoadStateView.setStatus(infoView, priceLoadView, status, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadInfo();
            }
        });
    }

    private void setChannelLoadStatus(int status) {
        // Same pattern as setPriceLoadStatus for the channel list; the retry reruns loadChannels.
        LoadStateView.setStatus(channelList, channelLoadView, status, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadChannels();
            }
        });
    }

    /**
     * Filters the server list in place through its ListIterator, dropping WeChat channels that
     * cannot be used or that exceed a price limit. The filtered list then becomes channels.
     */
    private void initChannels(List<PayChannelModel> list) {
        boolean hasSdk = true;
        try {
            // Detects the WeChat SDK by whether its class can be loaded; any exception counts as
            // absent.
            Class.forName("com.tencent.mm.opensdk.openapi.IWXAPI");
        } catch (Exception ex) {
            hasSdk = false;
        }
        boolean installWx = PayHelper.isInstallWeixin(getActivity());
        boolean wxOpen = true;
        // Defaults apply when the online setting is empty or is not valid JSON. A valid JSON
        // object that lacks isOpen turns the price rule off, because optBoolean then returns
        // false.
        int wxPrice = 3000;

        String wxSettingStr = OnlineParamManager.getInstance().getKey(getActivity(), "mmc_pay_weixin_setting", "");
        if (!TextUtils.isEmpty(wxSettingStr)) {
            try {
                JSONObject jo = new JSONObject(wxSettingStr);
                wxOpen = jo.optBoolean("isOpen");
                wxPrice = jo.optInt("price");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        for (ListIterator<PayChannelModel> it = list.listIterator(); it.hasNext(); ) {
            PayChannelModel mdl = it.next();
            // 如果没有微信SDK或者没安装微信, 那么移除微信app支付方式
            if ("wechat_app".equals(mdl.getMark()) && (!hasSdk || !installWx)) {
                it.remove();
                continue;
            }
            if ("wechat_h5".equals(mdl.getMark())) {
                if (!installWx) {
                    it.remove();
                    continue;
                }
            }

            // Compares the original price, not a coupon or custom amount. With the default limit,
            // a price of 3500 drops both WeChat marks, while 3000 keeps them.
            if (wxOpen && getOriginalPrice() > wxPrice) {
                if ("wechat_app".equals(mdl.getMark()) ||
                        "wechat_h5".equals(mdl.getMark())) {
                    it.remove();
                }
            }
        }
        // channels is the filtered list object itself, so the adapter and selectedIndex refer to
        // the same entries.
        channels = list;
        channelAdapter = new PayChannelAdapter(getActivity(), channels);
        // 最前面加一个头部
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.pay_list_item_header, channelList, false);
        channelList.addHeaderView(headerView);
        channelList.setAdapter(channelAdapter);
        channelList.setOnItemClickListener(channelAdapter);
        channelAdapter.setPosSelectCallback(new PayChannelAdapter.PosSelectCallback() {
            @Override
            public void onPosSelected(int pos) {
                selectedIndex = pos;
                // A null entry skips tracking but still leaves selectedIndex set.
                PayChannelModel mdl = channels.get(selectedIndex);
                if (mdl == null) {
                    return;
                }
                trackPayMethod(mdl.getName());
            }
        });
    }

    private void loadInfo() {
        // Pairs with status 4 on success or 2 on a null model in the callbacks below.
        setPriceLoadStatus(1);

        // Coupons need the flag plus both a user id and a coupon app id; if any is missing, the
        // coupon row is hidden.
        boolean isUseCoupon = payParams.isUseCoupon() &&
                !TextUtils.isEmpty(payParams.getUserId()) &&
                !TextUtils.isEmpty(payParams.getCouponAppId());
        if (hasOrderId()) {
            // 加载已有订单
            OrderApi.reqOrderInfo(getActivity(), TAG, payParams.getOrderId(), payParams.getUserId(), new ValueCallback2<PayOrderModel>() {
                @Override
                public void onCallBack(PayOrderModel model) {
                    // The response can arrive after the fragment is detached, so UI work is
                    // skipped then; the same guard appears in every request callback here.
                    if (!isAdded()) {
                        return;
                    }

                    if (model != null) {
                        orderModel = model;
                        if (callbackModel != null) {
                            callbackModel.setPayOrderModel(model);
                        }
                        // Channels are requested only after a model exists, because initChannels
                        // reads getOriginalPrice to apply the WeChat price limit.
                        loadChannels();
                        showPayInfo(model);
                        // For an existing order, coupons are offered only when the order platform
                        // id equals 1.
                        if (isUseCoupon && payParams.getOrderPlatformid() == 1) {
                            loadCoupons();
                            couponLayout.setVisibility(View.VISIBLE);
                        } else {
                            couponLayout.setVisibility(View.GONE);
                        }
                        setPriceLoadStatus(4);
                    } else {
                        setPriceLoadStatus(2);
                    }
                }
            });
        } else {
            // 获取支付点信息
            OrderApi.reqPoint(getActivity(), TAG, payParams, new ValueCallback2<PayPointModel>() {
                @Override
                public void onCallBack(PayPointModel model) {
                    if (!isAdded()) {
                        return;
                    }

                    if (model != null) {
                        pointModel = model;
                        if (callbackModel != null) {
                            callbackModel.setPayPointModel(model);
                        }
                        showPayInfo(model);
                        loadChannels();
                        if (isUseCoupon) {
                            loadCoupons();
                            couponLayout.setVisibility(View.VISIBLE);
                        } else {
                            couponLayout.setVisibility(View.GONE);
                        }
                        setPriceLoadStatus(4);
                    } else {
                        setPriceLoadStatus(2);
                    }
                }
            });
        }
    }

    /**
     * A null result, a null list or an empty list all count as failure and get the retry view.
     */
    private void loadChannels() {
        setChannelLoadStatus(1);
        OrderApi.reqPayList(getActivity(), TAG, payParams.getAppId(), new ValueCallback2<ResultModel<PayChannelModel>>() {
            @Override
            public void onCallBack(ResultModel<PayChannelModel> model) {
                if (!isAdded()) {
                    return;
                }

                if (model != null && model.getList() != null && !model.getList().isEmpty()) {
                    initChannels(model.getList());
                    setChannelLoadStatus(4);
                } else {
                    setChannelLoadStatus(2);
                }
            }
        });
    }

    private String getPriceAdjustment() {
        // Only pay points with a price adjustment have an end time; null makes showDiscount hide
        // the timer row.
        if (!hasOrderId() && pointModel.isPriceAdjustment()) {
            return pointModel.getPriceAdjustmentE();
        }
        return null;
    }

    private String getCurrency() {
        return hasOrderId() ? orderModel.getCurrency() : pointModel.getCurrency();
    }

    /**
     * Appends symbol and formatted amount to the label, colored, bold and 1.5 times larger, for
     * example "¥" + "68". drawLine adds a strikethrough for an original price that a discount
     * replaces.
     */
    private SpanTextBuilder buildPriceText(String priceInfo, String currency, DecimalFormat priceFormat, float payPrice, boolean drawLine) {
        SpanTextBuilder priceBuilder = new SpanTextBuilder(priceInfo);
        String priceText = getCurrencySymbol(currency) + priceFormat.format(payPrice);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.pay_common_color2));
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1.5f);
        StrikethroughSpan spanCase = new StrikethroughSpan();
        if (drawLine) {
            priceBuilder.append(priceText, colorSpan, styleSpan, relativeSizeSpan, spanCase);
        } else {
            priceBuilder.append(priceText, colorSpan, styleSpan, relativeSizeSpan);
        }
        return priceBuilder;
    }

    private String getCurrencySymbol(String currency) {
        // Null, empty, CNY and JPY give "¥"; any other code, such as "USD" or "EUR", gives "$".
        if (!TextUtils.isEmpty(currency) && !"CNY".equals(currency) && !"JPY".equals(currency)) {
            return "$";
        }
        return "¥";
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by identity against the stored fields. Tracking calls run before
        // the action, so they still run when submitPay returns early.
        if (v == confirmButton) {
            trackChannelSelected();
            trackPayNow();
            submitPay();
        } else if (v == feedLayout) {
            trackFeedClick(true);
            handleFeedBack();
        } else if (v == couponLayout) {
            trackCouponClick();
            openCouponPage();
        } else if (v == vipImg) {
            trackVipClick();
            openVip();
        }
    }

    private void loadCoupons() {
        String userId = payParams.getUserId();
        // A non-empty getLingjiUserId takes priority over the plain user id for the coupon lookup.
        if (!TextUtils.isEmpty(payParams.getLingjiUserId())) {
            userId = payParams.getLingjiUserId();
        }
        OrderApi.reqCoupon(getActivity(), TAG, userId, payParams.getCouponAppId(),
                payParams.getCouponRule(), payParams.getCouponExtend(),
                payParams.getCouponExtend2(), new ValueCallback2<List<CouponModel>>() {
                    @Override
                    public void onCallBack(List<CouponModel> couponList) {
                        if (!isAdded()) {
                            return;
                        }

                        // With no coupons the row keeps its layout text and no discount is shown.
                        if (couponList == null || couponList.isEmpty()) {
                            return;
                        }
                        float payAmount = getPayAmount();
                        if (isCustomAmount()) {
                            payAmount = payParams.getCustomAmount();
                        }
                        // Walks the coupons in server order and auto-selects only the first one
                        // whose scope amount does not exceed the payable amount; the break ends
                        // the loop after it.
                        for (CouponModel couponModel : couponList) {
                            CouponModel.ScopeModel scopeModel = couponModel.getScope();
                            if (scopeModel.getAmount() > payAmount) {
                                continue;
                            }
                            String type = couponModel.getType();
                            if ("random".equals(type)) {
                                // max(a - save, a - maxSave) subtracts the smaller of the two.
                                // With 100, save 20 and maxSave 15, the result is 85.
                                payAmount = Math.max(payAmount - couponModel.getSave(), payAmount - couponModel.getMaxSave());
                            } else if ("discount".equals(type)) {
                                // A discount of 80 on 100 gives 80, but with maxSave 10 the floor
                                // 100 - 10 = 90 wins. A discount of 0 leaves only the maxSave
                                // floor.
                                payAmount = Math.max(couponModel.getDiscount() == 0 ? 0 : couponModel.getDiscount() / 100f * payAmount, payAmount - couponModel.getMaxSave());
                                // A positive result below one cent is raised to 0.01, while an
                                // exact 0 is kept.
                                if (payAmount > 0 && payAmount < 0.01f) {
                                    payAmount = 0.01f;
                                }
                            } else if ("save".equals(type)) {
                                payAmount = Math.max(payAmount - couponModel.getSave(), payAmount - couponModel.getMaxSave());
                            }
                            // A coupon of any other type is still selected and shown, with the
                            // payable amount left unchanged.
                            String selectedText = "已选择：" + couponModel.getName();
                            couponText.setText(selectedText);
                            // The scope's coupon id becomes pending; the server sees it only when
                            // submitPay applies it.
                            pendingCouponId = scopeModel.getCouponId();
                            couponName = couponModel.getName();
                            couponCode = couponModel.getCode();
                            float originPrice = getOriginalPrice();
                            // The discount row measures the saving from the custom amount when one
                            // is used, matching the payAmount start value above.
                            if (isCustomAmount()) {
                                originPrice = payParams.getCustomAmount();
                            }
                            showDiscount(priceFormat, getCurrency(), originPrice, payAmount, getPriceAdjustment());
                            PayFragment.this.couponModel = couponModel;
                            if (callbackModel != null) {
                                callbackModel.setCouponModel(couponModel);
                            }
                            break;
                        }
                    }
                });
    }

    private boolean isCustomAmount() {
        if (payParams.getCustomAmount() != null) {
            if (payParams.getCustomAmount() == 0.01 && Logger.Debug) {
                return true;
            }
            if (!(payParams.getCustomAmount() == 0.01)) {
                return true;
            }
        }
        return false;
    }

    private void openCouponPage() {
        returnedFromPayPage = true;
        // Reads getCustomAmount directly for the price sent to the coupon page, so any non-null
        // custom amount replaces the model's amount here.
        float payAmount = getPayAmount();
        if (payParams.getCustomAmount() != null) {
            payAmount = payParams.getCustomAmount();
        }
        Intent intent = new Intent(getActivity(), PayCouponActivity.class);
        // Extras are written into the shared argument bundle, so they stay there for later uses of
        // arguments.
        arguments.putFloat("KEY_PRICE", payAmount);
        arguments.putString("KEY_CURRENCY", getCurrencySymbol(getCurrency()));
        intent.putExtras(arguments);
        // Request code 785 must match the check in onActivityResult.
        getActivity().startActivityForResult(intent, 785);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result with data changes the coupon; a back press or cancel leaves the
        // current choice.
        if (requestCode == 785 && resultCode == Activity.RESULT_OK && data != null) {
            String couponIdResult = data.getStringExtra("KEY_COUPON_ID");
            String couponCodeResult = data.getStringExtra("KEY_COUPON_CODE");
            String couponNameResult = data.getStringExtra("KEY_COUPON_TITLE");
            // When the page returns no price, the model's amount is used as the payable amount.
            float payAmount = data.getFloatExtra("KEY_PRICE", !TextUtils.isEmpty(payParams.getOrderId()) ? orderModel.getAmount() : pointModel.getAmount());
            String selectedText = "已选择：" + couponNameResult;
            couponText.setText(selectedText);
            // Same bookkeeping as the automatic pick in loadCoupons; the coupon is applied on the
            // next submitPay.
            pendingCouponId = couponIdResult;
            couponName = couponNameResult;
            couponCode = couponCodeResult;
            float originPrice = getOriginalPrice();
            if (isCustomAmount()) {
                originPrice = payParams.getCustomAmount();
            }
            showDiscount(priceFormat, getCurrency(), originPrice, payAmount, getPriceAdjustment());
            // The coupon model is rebuilt from the JSON extra "KEY_MODEL".
            couponModel = JsonUtils.fromJson(data.getStringExtra("KEY_MODEL"), CouponModel.class);
        }
    }

    // 提交支付
    private void submitPay() {
        // Nothing happens until a model and a non-empty channel list exist, so early taps on
        // confirm are ignored silently.
        boolean hasChannel = (orderModel != null || pointModel != null)
                && channels != null && channels.size() > 0;
        if (!hasChannel) {
            return;
        }

        if (checkAlreadyPaid()) {
            return;
        }

        // An existing order is repriced on the server for a new coupon. A pay point instead gets a
        // fresh order carrying the coupon.
        if (hasOrderId()) {
            if (!TextUtils.isEmpty(pendingCouponId) && !pendingCouponId.equals(appliedCouponId)) {
                // 已有订单选择了新的优惠券, 先修改订单价格
                trackCouponSelected();
                PayLoadingDialog loadingDialog = new PayLoadingDialog(getActivity());
                loadingDialog.show();
                OrderApi.reqChangePrice(getActivity(), TAG, orderModel.getOrderId(), couponCode, new ValueCallback2<String>() {
                    @Override
                    public void onCallBack(String result) {
                        if (!isAdded()) {
                            return;
                        }

                        loadingDialog.dismiss();
                        boolean changed = false;
                        if (!TextUtils.isEmpty(result)) {
                            try {
                                int code = new JSONObject(result).getInt("code");
                                // Codes 200 and 201 mark success. Only then does appliedCouponId
                                // change, so a failed reprice is retried on the next press.
                                if (code == 200 || code == 201) {
                                    appliedCouponId = pendingCouponId;
                                    changed = true;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (changed) {
                            try {
                                startPay(channels.get(selectedIndex));
                            } catch (Exception e) {
                                // 选中的渠道不可用时不处理
                            }
                        } else {
                            ToastHelper.show(getActivity(), R.string.pay_net_error);
                        }
                    }
                });
            } else {
                try {
                    startPay(channels.get(selectedIndex));
                } catch (Exception e) {
                    // 选中的渠道不可用时不处理
                }
            }
        } else if (!TextUtils.isEmpty(pendingCouponId) && !pendingCouponId.equals(appliedCouponId)) {
            // 选择了新的优惠券, 重新下单
            appliedCouponId = pendingCouponId;
            orderModel = null;
            if (callbackModel != null) {
                callbackModel.setPayOrderModel(null);
            }
            payParams.setCouponId(pendingCouponId);
            trackCouponSelected();
            addOrder();
        } else if (orderModel == null) {
            // addOrder re-enters submitPay after creating the order, so a single tap both creates
            // the order and starts paying.
            addOrder();
        } else {
            try {
                startPay(channels.get(selectedIndex));
            } catch (Exception e) {
                // 选中的渠道不可用时不处理
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared first so that each return triggers at most one query, and only once
        // an order exists for queryOrderStatus to read.
        if (waitingForReturn) {
            waitingForReturn = false;
            if (orderModel != null) {
                queryOrderStatus();
            }
        }
    }

    /**
     * Not a Fragment lifecycle method. When invoked after returning from the coupon, VIP or
     * feedback pages it only clears that flag; otherwise it arms the status query for the next
     * onResume.
     */
    public void onRestart() {
        if (returnedFromPayPage) {
            returnedFromPayPage = false;
        } else {
            waitingForReturn = true;
        }
    }

    /**
     * Needs orderModel, because the charge request is keyed on its order id together with the
     * channel id and app id.
     */
    private void startPay(final PayChannelModel channel) {
        notifyPayButtonClick();
        final PayLoadingDialog loadingDialog = new PayLoadingDialog(getActivity());
        loadingDialog.show();

        OrderApi.reqChargeInfo(getActivity(), TAG, orderModel.getOrderId(),
                channel.getId(), payParams.getAppId(), new ValueCallback2<String>() {
                    @Override
                    public void onCallBack(String charge) {
                        if (!isAdded()) {
                            return;
                        }

                        String channelMark = channel.getMark();
                        loadingDialog.dismiss();
                        // An empty charge string is treated as a network failure, and no payment
                        // SDK is started.
                        if (TextUtils.isEmpty(charge)) {
                            ToastHelper.show(getActivity(), R.string.pay_net_error);
                            return;
                        }
                        // alipay_app does not arm waitingForReturn. The other three marks do, so
                        // coming back triggers a status query in onResume. An unknown mark only
                        // dismisses the dialog.
                        if ("alipay_app".equals(channelMark)) {
                            //　支付宝app
                            payHelper.alipay(getActivity(), charge, PayFragment.this);
                        } else if ("wechat_app".equals(channelMark)) {
                            waitingForReturn = true;
                            // 微信支付
                            payHelper.wxpay(getActivity(), charge, PayFragment.this);
                        } else if ("wechat_h5".equals(channelMark)) {
                            waitingForReturn = true;
                            payHelper.wxpayH5(getActivity(), charge, PayFragment.this);
                        } else if ("alipay_wap".equals(channelMark)) {
                            waitingForReturn = true;
                            payHelper.alipayH5(getActivity(), charge, PayFragment.this);
                        }
                    }
                });

    }

    private void notifyPayButtonClick() {
        if (payParams != null) {
            PayInfoCallback callback = payParams.getPayInfoCallback();
            // Fires only when both the callback and its model exist, which onCreate sets up
            // together.
            if (callback != null && callbackModel != null) {
                callback.onPayBtnClick(callbackModel);
            }
        }
    }

    private boolean checkAlreadyPaid() {
        // True only for a loaded order already marked paid; it is checked both when info is shown
        // and before paying.
        if (orderModel != null && orderModel.isPay()) {
            ToastHelper.show(getActivity(), "此订单已经支付过了，请确认");
            return true;
        }
        return false;
    }

    private void addOrder() {
        StatisticsHelper.onEvent(getActivity(), "V3_Pay_AddOrder", "添加订单");
        PayAnalytics.click("V3_Pay_AddOrder", "添加订单");
        PayLoadingDialog loadingDialog = new PayLoadingDialog(getActivity());
        loadingDialog.show();
        OrderApi.reqAddOrder(getActivity(), TAG, payParams, new ValueCallback2<PayOrderModel>() {
            @Override
            public void onCallBack(PayOrderModel order) {
                if (!isAdded()) {
                    return;
                }

                loadingDialog.dismiss();
                // On failure the state is left unchanged, so pressing confirm again retries order
                // creation.
                if (order == null) {
                    trackAddOrder(false);
                    ToastHelper.show(getActivity(), R.string.pay_net_error);
                } else {
                    trackAddOrder(true);
                    orderModel = order;
                    if (callbackModel != null) {
                        callbackModel.setPayOrderModel(order);
                    }
                    trackOrderCreated();
                    // An order that comes back already paid ends the screen at once; otherwise
                    // submitPay continues to startPay with the new order.
                    if (orderModel.isPay()) {
                        finishWithSuccess();
                    } else {
                        submitPay();
                    }
                }
            }
        });
    }

    // 显示取消支付弹窗
    private void showCancelDialog() {
        // The dialog is created once and reused; returning while it is showing avoids stacking a
        // second show call.
        if (cancelDialog != null && cancelDialog.isShowing()) {
            return;
        }
        if (cancelDialog == null) {
            cancelDialog = new PayConfirmDialog(getActivity());
            cancelDialog.setContent(R.string.pay_cancel_tip);
            // Both buttons only dismiss; a cancel leaves the user on the page to pick again.
            cancelDialog.setSureListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelDialog.dismiss();
                }
            });
            cancelDialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelDialog.dismiss();
                }
            });
        }
        cancelDialog.show();
    }

    // 显示支付失败弹窗
    private void showFailDialog() {
        if (failDialog != null && failDialog.isShowing()) {
            return;
        }
        if (failDialog == null) {
            failDialog = new PayConfirmDialog(getActivity());
            failDialog.setContent(R.string.pay_fail_tip);
            failDialog.setSureListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming the failure dialog leads to feedback and records a dialog-origin
                    // feed click.
                    failDialog.dismiss();
                    trackFeedClick(false);
                    handleFeedBack();
                }
            });
            failDialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    failDialog.dismiss();
                }
            });
        }
        // An open cancel dialog is closed first so that only one of the two dialogs is shown.
        if (cancelDialog != null && cancelDialog.isShowing()) {
            cancelDialog.dismiss();
        }
        failDialog.show();
    }

    // 查询订单支付状态
    private void queryOrderStatus() {
        PayLoadingDialog loadingDialog = new PayLoadingDialog(getActivity());
        loadingDialog.show();
        // Requires orderModel to be set. A non-null result replaces orderModel, while a failed
        // lookup keeps the current order.
        OrderApi.reqOrderStatus(getActivity(), TAG, handler, orderModel.getOrderId(), 0, new ValueCallback2<PayOrderModel>() {
            @Override
            public void onCallBack(PayOrderModel order) {
                if (!isAdded()) {
                    return;
                }

                loadingDialog.dismiss();
                if (order != null) {
                    orderModel = order;
                    if (callbackModel != null) {
                        callbackModel.setPayOrderModel(order);
                    }
                }
                // A lookup that returns null falls into the else branch and shows the failure
                // dialog.
                if (order != null && order.isPay()) {
                    // 支付已完成, 返回最终订单信息
                    trackPay(true);
                    finishWithSuccess();
                    // finish() does not stop the code after it, so the coupon prize is still
                    // recorded when a coupon and a discount amount are both known.
                    if (couponModel != null && !TextUtils.isEmpty(discountAmount)) {
                        PayAnalytics.collectPrize(getActivity(), couponModel, discountAmount);
                    }
                } else {
                    // 支付未完成, 显示失败弹窗
                    trackPay(false);
                    showFailDialog();
                }
            }
        });
    }

    private void finishWithSuccess() {
        // Status 2 is the only value passed to finishWithResult here.
        finishWithResult(2);
    }

    /**
     * Always sets RESULT_OK; the pay_status extra and the order JSON under pay_order_data carry
     * the outcome.
     */
    private void finishWithResult(int status) {
        Intent intent = new Intent();
        intent.putExtra("pay_order_data", JsonUtils.toJson(orderModel));
        intent.putExtra("pay_status", status);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    private void handleFeedBack() {
        // As in openVip, the flag is set first so that returning from feedback does not start a
        // status query.
        returnedFromPayPage = true;
        PayEventListener listener = PayHelper.getPayEventHandle();
        if (listener != null) {
            listener.onHandleFeedBack(getActivity());
        }
    }

    private void loadFeedImage() {
        OrderApi.reqFeedUrl(getActivity(), TAG, new ValueCallback2<String>() {
            @Override
            public void onCallBack(String imageUrl) {
                if (!isAdded()) {
                    return;
                }

                if (!TextUtils.isEmpty(imageUrl)) {
                    // An empty URL leaves introducerImg as the layout defines it.
                    ImageLoader.getInstance().loadUrlImage(getActivity(), imageUrl, introducerImg, 0);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the in-flight OkGo requests made under TAG, the tag each OrderApi call here
        // receives, alongside the isAdded guards in the callbacks.
        OkGo.getInstance().cancelTag(TAG);
        if (payHelper != null) {
            payHelper.onDestroy();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        PayAnalytics.collectFragmentEnd();
        if (payParams != null) {
            PayInfoCallback payInfoCallback = payParams.getPayInfoCallback();
            if (payInfoCallback != null) {
                // callbackModel is non-null here, because onCreate builds it whenever a callback
                // exists.
                payInfoCallback.onPayViewDestroy(callbackModel);
            }
        }
    }

    private void trackVipClick() {
        StatisticsHelper.onEvent(getActivity(), "V3_Vip_Img", "点击去Vip介绍页");
        PayAnalytics.click("V3_Vip_Img", "点击去Vip介绍页");
    }

    private void trackCouponSelected() {
        // The label embeds couponName, which is null when no coupon name has been recorded.
        String label = "使用" + couponName + "下单";
        StatisticsHelper.onEvent(getActivity(), "V3_Pay_Coupon", label);
        PayAnalytics.click("V3_Pay_Coupon", label);
    }

    private void trackPayMethod(String name) {
        String label = "支付方式：" + name;
        StatisticsHelper.onEvent(getActivity(), "v1024_pay", label);
        PayAnalytics.click("v1024_pay", label);
    }

    private void trackPayNow() {
        StatisticsHelper.onEvent(getActivity(), "v1024_pay_pay", "支付组件-立即支付");
        PayAnalytics.click("v1024_pay_pay", "支付组件-立即支付");
    }

    private void trackChannelSelected() {
        if (channels != null && channels.size() > 0) {
            // Reports the channel at selectedIndex as "mark_name" when channels exist.
            PayChannelModel mdl = channels.get(selectedIndex);
            if (mdl == null) {
                return;
            }
            String label = mdl.getMark() + "_" + mdl.getName();
            StatisticsHelper.onEvent(getActivity(), "V3_Pay_Way", label);
            PayAnalytics.click("V3_Pay_Way", label);
        }
    }

    /**
     * Needs orderModel and channels with an entry at selectedIndex. A success also sends a
     * V3_Pay_Way event carrying the channel mark.
     */
    private void trackPay(boolean success) {
        if (success) {
            StatisticsHelper.onEvent(getActivity(), "V3_Pay_Way", channels.get(selectedIndex).getMark());
        }
        PayAnalytics.collectPay(orderModel.getOrderId(), orderModel.getSubject(), String.valueOf(orderModel.getAmount()),
                channels.get(selectedIndex).getMark(), success, orderModel.getPayModule().getTitle(), couponModel, discountAmount);
    }

    private void trackOrderCreated() {
        PayAnalytics.collectOrder(orderModel.getOrderId(), orderModel.getSubject(),
                String.valueOf(orderModel.getAmount()), orderModel.getPayModule().getTitle(), couponModel, discountAmount);
    }

    /**
     * true marks a tap on the bottom feed text, false a tap from the failure dialog.
     */
    private void trackFeedClick(boolean info) {
        String label = info ? "底部文字点击" : "弹框点击";
        StatisticsHelper.onEvent(getActivity(), "V3_Pay_Feed", label);
        PayAnalytics.click("V3_Pay_Feed", label);
    }

    private void trackCouponClick() {
        // Sends two event ids, each to both StatisticsHelper and PayAnalytics.
        StatisticsHelper.onEvent(getActivity(), "V3_Pay_Coupon", "点击去优惠券");
        StatisticsHelper.onEvent(getActivity(), "v1024_pay_youhuiqun", "支付组件-使用优惠券支付");
        PayAnalytics.click("V3_Pay_Coupon", "点击去优惠券");
        PayAnalytics.click("v1024_pay_youhuiqun", "支付组件-使用优惠券支付");
    }

    private void trackEnterPage() {
        StatisticsHelper.onEvent(getActivity(), "v1024_zhifu", "进入支付页面");
        PayAnalytics.click("v1024_zhifu", "进入支付页面");
    }

    private void trackAddOrder(boolean success) {
        String label = success ? "添加订单成功" : "添加订单失败";
        StatisticsHelper.onEvent(getActivity(), "V3_Pay_AddOrder", label);
        PayAnalytics.click("V3_Pay_AddOrder", label);
    }
}

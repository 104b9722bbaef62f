/*
 * Runs a checkout screen inside a fragment. It reads PayIntentParams from its arguments, probes
 * which payment SDKs are present, loads product and price info from a server, and lets the user
 * pick a payment mode and an optional coupon. onCreate validates the input and probes the SDKs.
 * onViewCreated then binds the views, starts the product load and builds the payment list before
 * attaching listeners. The pay button leads to doPay, which picks a channel that marks the order
 * in progress and calls payController.goPay. The controller answers through the PayListener
 * callbacks, and a WeChat payment is re-checked with the server on resume. The shared resultCode
 * decides what the pay button does and is what the host activity receives back.
 */
package oms.mmc.pay;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.velviria.base.http.HttpManager;
import com.velviria.base.http.HttpRequest;
import com.velviria.base.http.SimpleHttpCallback;
import com.velviria.base.http.model.ApiResult;

import java.util.List;

import oms.mmc.R;
import oms.mmc.app.browser.BrowserFragmentCallback;
import oms.mmc.app.fragment.BaseFragment;
import oms.mmc.pay.util.PayLogger;
import oms.mmc.pay.alipay.AlipayPayment;
import oms.mmc.pay.appinfo.AppUtils;
import oms.mmc.pay.dialog.PayDialogHelper;
import oms.mmc.pay.prize.MMCPrizeActivity;
import oms.mmc.pay.product.ProductHelper;
import oms.mmc.pay.unionpay.UnionPayAssist;
import oms.mmc.pay.wxpay.WXPay;
import oms.mmc.span.OnlineParamManager;
import oms.mmc.util.AppInfoUtils;
import oms.mmc.util.AppShareHelper;
import oms.mmc.util.DateUtils;
import oms.mmc.util.DeviceUtils;
import oms.mmc.util.Logger;
import oms.mmc.util.SharedPrefsMigrator;
import oms.mmc.widget.NoNetworkDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class PayFragment extends BaseFragment implements MMCPayController.PayListener, BrowserFragmentCallback {
    public final static String TAG = PayFragment.class.getSimpleName();
    /**
     * Fully qualified SDK class names that checkPaySdks loads by reflection with Class.forName; a
     * ClassNotFoundException means that SDK is absent and its channel object stays null.
     */
    public static final String ALI_PAY_CLASS = "com.alipay.sdk.app.PayTask";
    public static final String WX_PAY_CLASS = "com.tencent.mm.opensdk.openapi.IWXAPI";
    public static final String UNION_PAY_CLASS = "com.unionpay.UPPayAssistEx";

    /**
     * 点击选择优惠券的返回code
     */
    public static final int RES_CHOOSE_PRIZE_CODE = 10001;

    /**
     * This value is the request code for both the READ_PHONE_STATE permission request and the
     * coupon activity started from the prize button, so handlePermissionResult and
     * onActivityResult both see requests made with it.
     */
    public static int REQ_READ_PHONE_STATUS_CODE = 10000;

    /**
     * The Intent is wrapped inside a Bundle under the same key that onCreate reads back. With a
     * null intent no arguments are set at all, so onCreate finds a null bundle and finishes the
     * activity.
     */
    public static PayFragment newInstance(Intent intent) {
        PayFragment fragment = new PayFragment();

        Bundle bundle = new Bundle();
        if (intent != null) {
            bundle.putParcelable("com_velviria_pay_intent_params", intent);
            fragment.setArguments(bundle);
        }

        return fragment;
    }

    /**
     * 支付参数
     */
    protected PayIntentParams intentParams;
    /**
     * 支付控制器
     */
    protected MMCPayController payController;
    /**
     * 支付方式列表
     */
    protected List<MMCPayOnLineParams> payParamsList;

    /**
     * 支付方式列表
     */
    protected ListView payChoiceListView;
    protected PayChoiceAdapter payChoiceAdapter;
    /**
     * Index into payParamsList of the chosen payment mode. It starts at 0, so the first listed
     * mode is used until the adapter reports a selection, and doPay and resumePayCheck both read
     * it.
     */
    protected int selectedPosition = 0;

    /**
     * 加载进度条
     */
    protected ProgressDialog progressDialog;

    /**
     * 支付宝
     */
    protected AlipayPayment aliPayApi;
    /**
     * 微信支付
     */
    protected WXPay wxPayApi;
    /**
     * 银联支付
     */
    protected UnionPayAssist unionPayApi;

    /**
     * 支付按钮
     */
    protected Button payButton;

    /**
     * UI 的布局
     */
    protected View detailLayout;
    protected View loadingLayout;
    protected View successLayout;
    protected TextView debugInfoText;
    protected TextView productNameText;
    private View moneyLayout;
    protected TextView productNumberText;
    protected TextView moneyText;
    protected TextView prizeButton;

    private View moneyLayout2;
    protected TextView timeTipText;
    protected TextView countTimeText;
    protected TextView originalPriceText;
    protected TextView timeLimitPriceText;
    protected TextView couponPriceText;
    protected TextView finalPriceText;
    protected View prizeLayout;

    /**
     * Doc values: 1003 is the starting value, which lets the first tap on the pay button start a
     * payment. Each pay* method sets 1004 before leaving the app, and the PayListener callbacks
     * overwrite it with the outcome.
     */
    private boolean isfinishTime = false;
    /**
     * 1001 成功，1002 失败，1003 取消，1004 支付中
     */
    protected int resultCode = 1003;

    /**
     * Every early exit goes through this helper; the null check covers a fragment that is no
     * longer attached to an activity.
     */
    private void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void reloadUrl() {

    }

    /**
     * The result intent is set first, so the activity returns the current resultCode and
     * intentParams however the back press is then handled; the method returns false.
     */
    @Override
    public boolean onBackPressed() {
        setResultAndBack();
        return false;
    }

    /**
     * 为按钮设置事件
     */
    public class PayClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v == payButton) {
                switch (resultCode) {
                    case 1002:
                    case 1003:
                        if (!AppUtils.hasNetWork(getActivity())) {
                            NoNetworkDialog dialog = new NoNetworkDialog(getActivity(), R.style.OMSMMCDialog);
                            dialog.show();
                            return;
                        }
                        // serverid is required before paying. For online products
                        // fillServiceContent fills it after the product info arrives; otherwise it
                        // must come in the intent, and until then the tap is silently ignored.
                        if (!TextUtils.isEmpty(intentParams.serverid)) {
                            doPay();
                        }
                        break;
                    case 1001:
                        setResultAndBack();
                        finishActivity();
                        break;
                    default:
                }
            } else if (v == prizeButton) {
                // The coupon screen gets the current params. Its choice comes back in
                // onActivityResult, which matches on result code RES_CHOOSE_PRIZE_CODE rather than
                // on this request code.
                Intent intent = new Intent(getActivity(), MMCPrizeActivity.class);
                intent.putExtra("com_velviria_pay_intent_params", intentParams);
                startActivityForResult(intent, REQ_READ_PHONE_STATUS_CODE);
            }
        }
    }

    protected PayDialogHelper dialogHelper;

    /**
     * 从其他页面返回时，在 onResume 中检查支付结果
     */
    protected boolean restarted = false;

    public void onRestart() {
        this.restarted = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each link of the chain must be present: the arguments bundle, the wrapped Intent, the
        // PayIntentParams extra and a non-empty productid. If any is missing the activity is
        // finished, and the controller and dialog helper used everywhere else are never created.
        Bundle bundle = getArguments();
        if (bundle == null) {
            finishActivity();
            return;
        }
        Intent getIntent = bundle.getParcelable("com_velviria_pay_intent_params");
        if (getIntent == null) {
            finishActivity();
            return;
        }
        this.intentParams = getIntent.getParcelableExtra("com_velviria_pay_intent_params");
        if (intentParams == null) {
            finishActivity();
            return;
        }
        if (TextUtils.isEmpty(intentParams.productid)) {
            finishActivity();
            return;
        }

        AppInfoUtils.update(getActivity());
        AppShareHelper.getCountryCode(getActivity());
        this.payController = new MMCPayController(getActivity(), this);
        this.dialogHelper = new PayDialogHelper(getActivity());

        // Must run before onViewCreated, because loadPayParams passes the SDK objects it sets to
        // MMCPayOnLineParams.getFinalParams.
        checkPaySdks();
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public boolean shouldShowRequestPermissionRationale(String permission) {
        return super.shouldShowRequestPermissionRationale(permission);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.com_velviria_pay_activity_main, null);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters here. initViews sets the text views that loadPayParams fills (through
        // loadProductInfo), and setupListeners builds the adapter from the payParamsList that
        // loadPayParams creates.
        initViews(view);
        loadPayParams();
        setupListeners();
    }

    private void initViews(View view) {
        payChoiceListView = view.findViewById(R.id.com_velviria_pay_choice_listview);
        detailLayout = view.findViewById(R.id.com_velviria_pay_pro_detail);
        loadingLayout = view.findViewById(R.id.com_velviria_pay_load_layout);
        successLayout = view.findViewById(R.id.com_velviria_pay_suc_layout);
        TextView successProNameText = view.findViewById(R.id.com_velviria_pay_suc_pro_name);
        payButton = view.findViewById(R.id.com_velviria_pay_button);

        debugInfoText = view.findViewById(R.id.com_velviria_pay_duct_debug_info);
        debugInfoText.setVisibility(View.GONE);
        productNameText = view.findViewById(R.id.com_velviria_pay_duct_name);
        moneyLayout = view.findViewById(R.id.com_velviria_pay_duct_money_layout);
        productNumberText = view.findViewById(R.id.com_velviria_pay_duct_number);
        moneyText = view.findViewById(R.id.com_velviria_pay_duct_money);
        prizeButton = view.findViewById(R.id.com_velviria_prize_button);

        moneyLayout2 = view.findViewById(R.id.com_velviria_pay_duct_money_layout2);
        timeTipText = view.findViewById(R.id.com_velviria_pay_tv_time_tip);
        countTimeText = view.findViewById(R.id.com_velviria_pay_tv_count_time);
        originalPriceText = view.findViewById(R.id.com_velviria_pay_tv_original_price);
        timeLimitPriceText = view.findViewById(R.id.com_velviria_pay_tv_time_limit_price);
        prizeLayout = view.findViewById(R.id.com_velviria_pay_prize_layout);
        couponPriceText = view.findViewById(R.id.com_velviria_pay_tv_coupon_price);
        finalPriceText = view.findViewById(R.id.com_velviria_pay_tv_final_price);


        // The coupon entry is shown only when coupons are enabled and userid, channel and
        // productid are all non-null, since the coupon screen works from these params.
        if (intentParams.enablePrize && intentParams.userid != null && intentParams.channel != null && intentParams.productid != null) {
            prizeButton.setVisibility(View.VISIBLE);
        }

        // Only the detail section starts visible. fillProductInfo later reveals exactly one of the
        // two money layouts, chosen by whether an original price was passed.
        detailLayout.setVisibility(View.VISIBLE);
        moneyLayout.setVisibility(View.GONE);
        moneyLayout2.setVisibility(View.GONE);
        successLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Here the result code, not the request code, identifies a coupon selection. The chosen
        // coupon id and name are stored, and the product info is reloaded so the discounted price
        // is shown. Every other result goes to the controller for the SDK that launched the
        // activity.
        if (resultCode == RES_CHOOSE_PRIZE_CODE) {
            intentParams.prizeid = data.getStringExtra("prize");
            prizeName = data.getStringExtra("prize_name");
            loadProductInfo();
        } else {
            payController.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        handlePermissionResult(requestCode, grantResults);
    }

    /**
     * 根据权限请求结果决定支付方式
     *
     * @param reqCode
     * @param results
     */
    private void handlePermissionResult(int reqCode, int[] results) {
        // When the permission is granted, UnionPay is started directly; otherwise a dialog about
        // the permission is shown. This path does not go through doPay, so showLoading is not
        // called here.
        if (reqCode == REQ_READ_PHONE_STATUS_CODE) {
            if (results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED) {
                this.payUnion();
            } else {
                this.dialogHelper.reqPermissionDialog();
            }
        }
    }

    /**
     * loadProductInfo starts an asynchronous request and returns at once, so the payment list
     * below is built while the product info is still loading.
     */
    protected void loadPayParams() {
        loadProductInfo();
        payParamsList = MMCPayOnLineParams.getDefaultParams(getActivity(), intentParams.enabGmPay);
        payParamsList = MMCPayOnLineParams.getFinalParams(payParamsList, aliPayApi, wxPayApi, unionPayApi);
    }


    protected void setupListeners() {
        payChoiceAdapter = new PayChoiceAdapter(getActivity(), payParamsList);
        payChoiceAdapter.setListener(new PayChoiceAdapter.OnPosSelectedListener() {
            @Override
            public void onPosSelected(int position) {
                // The adapter reports the tapped row, and doPay and resumePayCheck later read it
                // from selectedPosition.
                selectedPosition = position;
            }
        });
        payChoiceListView.setOnItemClickListener(payChoiceAdapter);
        payChoiceListView.setAdapter(payChoiceAdapter);
        PayClickListener listener1 = new PayClickListener();
        payButton.setOnClickListener(listener1);
        prizeButton.setOnClickListener(listener1);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The params are saved under the same key used in the arguments, and
        // onRestoreInstanceState reads them back from there.
        outState.putParcelable("com_velviria_pay_intent_params", intentParams);
        super.onSaveInstanceState(outState);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        intentParams = savedInstanceState.getParcelable("com_velviria_pay_intent_params");
    }


    /**
     * Marks the coupon in intentParams.prizeid as used for this user and device. None of the
     * callbacks change any state, so the payment flow goes on whether this request succeeds or
     * fails. It is only called from onPaySuccessed when a coupon was chosen.
     */
    private void consumePrize() {
        String url = PayApiUtils.getPrizeOverUrl();
        HttpRequest request = new HttpRequest.Builder(url)
                .setRetryPolicy(7000, 2, 1.0f)
                .setMethod(1)
                .addParam("prizeid", intentParams.prizeid)
                .addParam("userid", intentParams.userid)
                .addParam("devicesn", DeviceUtils.getUUID(getActivity()))
                .addParam("type", 0).build();

        HttpManager.getInstance(getActivity()).request(request, new SimpleHttpCallback<String>() {

            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(ApiResult apiResult) {
                String msg = "消耗优惠券失败：" + apiResult.getMsg();
            }
        });
    }

    /**
     * timerStarted stops a second countdown when fillProductInfo runs again after a coupon choice
     * or a retry. countDownTimer is kept so that onDestroy can cancel it.
     */
    private boolean timerStarted = false;
    private CountDownTimer countDownTimer;
    private String prizeName;

    private void fillProductInfo(ProductHelper.ProductInfo2 info) {
        // For online products the server's serverid, name and content overwrite the intent values,
        // and a service content is built, before anything is shown.
        if (PayIntentParams.isUrlOnline(intentParams)) {
            fillServiceContent(info);
        }
        // 1:不传原价，只展示数量和价格  2:传了原价，展示限时价格和倒计时
        int style = TextUtils.isEmpty(intentParams.productOriginPrice) ? 1 : 2;
        String proName = getString(R.string.com_velviria_pay_act_product_name);
        String proNum = getString(R.string.com_velviria_pay_act_product_num);
        String proMoney = getString(R.string.com_velviria_pay_act_product_money);
        if (style == 2) {
            moneyLayout2.setVisibility(View.VISIBLE);
            if (intentParams.useCustomerProName) {
                proName += intentParams.productContent;
            } else {
                proName += info.productContent;
            }
            productNameText.setText(proName);
            if (TextUtils.isEmpty(intentParams.couponTitle)) {
                prizeLayout.setVisibility(View.GONE);
            } else {
                prizeLayout.setVisibility(View.VISIBLE);
                couponPriceText.setText(intentParams.couponTitle);
            }
            String originalPriceStr = getString(R.string.com_velviria_pay_act_original_price, intentParams.productOriginPrice);
            originalPriceText.setText(originalPriceStr);
            originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            // An original price of exactly "0" is hidden with INVISIBLE, not GONE, so the row
            // keeps its space.
            if ("0".equals(intentParams.productOriginPrice)) originalPriceText.setVisibility(View.INVISIBLE);

            String timeLimitPriceStr = getString(R.string.com_velviria_pay_act_time_limit_price, info.priceOriginal);
            timeLimitPriceText.setText(Html.fromHtml(timeLimitPriceStr));
            // The discounted price is used only when the server sent one and a coupon is selected.
            // Example: original "68" and discount "58" with a prizeid give "58"; the same values
            // without a prizeid give "68".
            String finalPrice = (!TextUtils.isEmpty(info.priceDiscount) && !TextUtils.isEmpty(intentParams.prizeid)) ? info.priceDiscount : info.priceOriginal;
            String finalPriceStr = getString(R.string.com_velviria_pay_act_final_price, finalPrice);
            finalPriceText.setText(Html.fromHtml(finalPriceStr));

            OnlineParamManager onlineParamManager = OnlineParamManager.getInstance();
            String forbidShowCountTime = onlineParamManager.getKey("show_mmc_pay_count_time", "true");
            // parseBoolean is true only for "true" in any case. The default "true" keeps the
            // countdown visible, and any other configured value hides it.
            if (!Boolean.parseBoolean(forbidShowCountTime)) {
                timeTipText.setVisibility(View.INVISIBLE);
                countTimeText.setVisibility(View.INVISIBLE);
            }
            if (!timerStarted) {
                timerStarted = true;
                // The online value is in minutes. Integer.parseInt throws on a value that is not a
                // number, so that parameter must stay numeric.
                String countTimeStr = onlineParamManager.getKey("mmc_pay_count_time", "15").trim();
                int countTime = Integer.parseInt(countTimeStr);

                // Example: the default "15" gives 15 × 60000 = 900000 ms, ticking every 1000 ms. A
                // tick with 899000 ms left passes 899 seconds to secToTime. The countdown only
                // changes the label and does not block payment.
                countDownTimer = new CountDownTimer(countTime * 60000, 1000) {
                    @Override
                    public void onTick(long arg0) {
                        countTimeText.setText(DateUtils.secToTime((int) (arg0 / 1000)));
                    }

                    @Override
                    public void onFinish() {
                        countTimeText.setText("00:00");
                    }
                };
                countDownTimer.start();
            }
        } else {
            moneyLayout.setVisibility(View.VISIBLE);
            if (intentParams.useCustomerProName) {
                proName += intentParams.productContent;
            } else {
                proName += info.productContent;
            }
            productNameText.setText(proName);
            productNumberText.setText(proNum + info.productNum);
            // hiddenPrice removes only the price line; the name and quantity are still shown.
            if (intentParams.hiddenPrice) {
                moneyText.setVisibility(View.GONE);
            } else {
                SpannableStringBuilder ssb = new SpannableStringBuilder(proMoney);
                //当优惠券情况下
                if (!TextUtils.isEmpty(info.priceDiscount) && !TextUtils.isEmpty(intentParams.prizeid)) {
                    // With a coupon the original price is struck through, four spaces follow, and
                    // the discounted price is shown in orange at 25 dp. The prize button then
                    // shows the chosen coupon's name.
                    AppShareHelper.appendSsb(ssb, info.priceOriginal,
                            new StrikethroughSpan());
                    ssb.append("    ");
                    AppShareHelper.appendSsb(ssb, info.priceDiscount,
                            new ForegroundColorSpan(0xFFFF6900), new AbsoluteSizeSpan(25, true));
                    if (!TextUtils.isEmpty(prizeName)) {
                        prizeButton.setText("已选择：" + prizeName);
                        prizeButton.setTextColor(0xFFFF6900);
                    }
                } else {
                    AppShareHelper.appendSsb(ssb, info.priceOriginal,
                            new ForegroundColorSpan(0xFFFF6900), new AbsoluteSizeSpan(25, true));
                }
                moneyText.setText(ssb);
            }
        }
    }

    private void fillServiceContent(ProductHelper.ProductInfo2 info) {
        // The server values replace the intent ones. doPay and checkWxOrder rely on the serverid
        // written here.
        intentParams.serverid = info.serverid;
        intentParams.productName = info.productName;
        intentParams.productContent = info.productContent;
        // A service content passed by the caller is kept. Only a missing one is built from the
        // product, server and online ids, with type 1.
        if (intentParams.serviceContent == null) {
            /*没有传入ServiceContent时直接拼接订单ServiceContent*/
            JSONObject obj = new JSONObject();
            try {
                obj.put("product_id", intentParams.productid);
                obj.put("server_id", intentParams.serverid);
                obj.put("online_server_id", intentParams.onLineServerId);
                obj.put("online_order_id", intentParams.onLineOrderId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            intentParams.serviceContent = new MMCPayController.ServiceContent(1, obj.toString());
        }
    }


    /**
     * restarted is cleared first so that one resume triggers at most one check. Only the WeChat
     * mode (paymodeId "2") with a payment still in progress (1004) is checked on the server. Other
     * channels report their result through the PayListener callbacks.
     */
    protected void resumePayCheck() {
        this.restarted = false;
        if (payParamsList != null && payParamsList.size() > 0) {
            String wxPayId = "2";
            MMCPayOnLineParams payOnLineInfo = payParamsList.get(selectedPosition);
            if (!wxPayId.equals(payOnLineInfo.paymodeId)) return;
            /* 支付返回后检测是否支付成功 */
            if (resultCode == 1004) {
                checkWxOrder();
            }
        }
    }


    /**
     * The host activity gets the current resultCode and the params, including any orderId set by
     * OrderIdCallback. The activity is not finished here, so callers that need to close it call
     * finishActivity afterwards.
     */
    protected void setResultAndBack() {
        // 返回结果
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("com_velviria_pay_intent_params", intentParams);
        intent.putExtras(bundle);
        if (getActivity() != null) {
            getActivity().setResult(resultCode, intent);
        }
    }

    protected void loadProductInfo() {
        boolean isDebug = Logger.Debug;
        boolean isTestUrl = PayApiUtils.isTestUrl();
        // 调试信息
        if (isDebug || isTestUrl) {
            debugInfoText.setVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder();
            sb.append("当前支付接口:").append(isTestUrl ? "测试接口" : "正式接口").append("\n");
            sb.append("当前应用Log状态L.debug:").append(isDebug ? "true" : "false");
            debugInfoText.setText("此调试信息在正式环境会自动隐藏\n" + sb);
        }

        // The caller's product name is shown right away, before the server reply; fillProductInfo
        // may replace it.
        if (!TextUtils.isEmpty(intentParams.productContent)) {
            String productName = getString(R.string.com_velviria_pay_act_product_name);
            productName += intentParams.productContent;
            productNameText.setText(productName);
        }

        final ProgressDialog waitDialog = dialogHelper.showWaitingDialog(R.string.com_velviria_pay_order_info_request);


        String url = PayApiUtils.getGoodInfoUrl();

        if (PayIntentParams.isUrlOnline(intentParams)) {
            url = PayApiUtils.getOnlineGoodInfoUrl();
        }
        ProductHelper.getProductInfo(getActivity(), url, intentParams, new ProductHelper.ProductInfoCallback() {

            @Override
            public void onError(String result) {
                // The callback can arrive after the screen has closed. Returning early avoids
                // touching dialogs and views of a finishing activity.
                if(AppShareHelper.isFinishing(getActivity())) return;  //防止当fragment已经被销毁，当加载完成之后导致报错

                dialogHelper.dismissWaitingDialog(waitDialog);
                // On failure the user gets a retry dialog whose button calls loadProductInfo
                // again. That re-runs the whole request, which is why the countdown is guarded by
                // timerStarted.
                showRetryDialog();
                Toast.makeText(getActivity(), R.string.com_velviria_pay_retry_message, Toast.LENGTH_SHORT)
                        .show();
            }

            @Override
            public void onSuccess(ProductHelper.ProductInfo2 info) {
                if(AppShareHelper.isFinishing(getActivity())) return;  //防止当fragment已经被销毁，当加载完成之后导致报错

                dialogHelper.dismissWaitingDialog(waitDialog);
                fillProductInfo(info);
            }
        });


    }

    private void showRetryDialog() {
        dialogHelper.showRetryAddOrderDialog(new PayDialogHelper.RetryListener() {

            @Override
            public void onClick() {
                loadProductInfo();
            }
        });
    }

    /**
     * 处理支付
     */
    protected void doPay() {
        // paymodeId selects the channel: "2" is WeChat, "3" UnionPay, "4" Google, and any other id
        // Alipay. A channel whose SDK object is null is skipped, but showLoading still runs.
        final MMCPayOnLineParams payOnLineInfo = payParamsList.get(selectedPosition);
        if (Logger.Debug) {
            Toast.makeText(getActivity(), payOnLineInfo.paymodeName, Toast.LENGTH_SHORT).show();
        }
        if (payOnLineInfo.paymodeId.equals("2")) {
            if (wxPayApi != null) {
                payWechat();
            }
        } else if (payOnLineInfo.paymodeId.equals("3")) { //银联支付
            if (unionPayApi != null) {
                try {
                    boolean req = false;
                    // On Android M and later, and only if the caller set useAndroidM,
                    // READ_PHONE_STATE must be granted first. If it is not, the request is made
                    // and this method returns without showLoading. handlePermissionResult then
                    // resumes the payment.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && intentParams.useAndroidM) {
                        req = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED;
                    }
                    if (req) {
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_PHONE_STATE}, REQ_READ_PHONE_STATUS_CODE);
                        return;
                    }
                } catch (Exception e) {
                }
                payUnion();
            }
        } else if (payOnLineInfo.paymodeId.equals("4")) {
            payGoogle();
        } else {
            if (aliPayApi != null) {
                payAliPay();
            }
        }
        showLoading();
    }

    /**
     * 支付宝支付
     */
    protected void payAliPay() {
        // 设置支付成功需要重新检测
        this.resultCode = 1004;
        // 统计
        PayLogger.chooseAliPay(getActivity());
        // 设置状态
        MMCPayController.mFlow = MMCPayController.MMCPayFlow.ALIPAY;
        // 进入支付
        payController.goPay(getActivity(), intentParams);
    }

    /**
     * 微信支付
     */
    protected void payWechat() {
        // 设置支付成功需要重新检测
        this.resultCode = 1004;
        // 统计
        PayLogger.chooseWechat(getActivity());
        // 设置状态
        MMCPayController.mFlow = MMCPayController.MMCPayFlow.WECHAT;
        // 进入支付
        payController.goPay(getActivity(), intentParams);
    }

    /**
     * 银联支付
     */
    protected void payUnion() {
        // 设置支付成功需要重新检测
        this.resultCode = 1004;
        // 统计
        PayLogger.chooseUnion(getActivity());
        // 设置状态
        MMCPayController.mFlow = MMCPayController.MMCPayFlow.UNIONPAY;
        // 进入支付
        payController.goPay(getActivity(), intentParams);
    }

    /**
     * Unlike the other channels this one shows a waiting dialog. Its reference is kept in
     * progressDialog so that the cancel, failure and success callbacks can dismiss it.
     */
    protected void payGoogle() {
        // 设置支付成功需要重新检测
        this.resultCode = 1004;
        // 统计
        PayLogger.chooseGoogle(getActivity());
        // 设置进度条
        this.progressDialog = this.dialogHelper.showWaitingDialog(R.string.com_velviria_pay_order_paying);
        // 设置状态
        MMCPayController.mFlow = MMCPayController.MMCPayFlow.GMPAY;
        // 进入支付
        payController.goPay(getActivity(), this.intentParams);
    }

    /**
     * 支付结束处理
     */
    protected void finishAfterPaySuccess() {
        setResultAndBack();
        finishActivity();
    }

    /**
     * Needs the orderId that OrderIdCallback stored when the order was created; without it nothing
     * is checked and resultCode stays 1004. The request is tagged with this fragment, so
     * onDestroy's cancelRequest(this) can cancel it.
     */
    protected void checkWxOrder() {
        if (TextUtils.isEmpty(intentParams.orderId)) {
            return;
        }
        final ProgressDialog waitDialog = this.dialogHelper.showWaitingDialog(R.string.com_velviria_pay_order_check);
        String baseUrl = PayApiUtils.getCheckOrderUrl(intentParams.isWxPayV3);
        HttpRequest request = new HttpRequest.Builder(baseUrl)
                .setRetryPolicy(7000, 2, 1.0f)
                .setMethod(1)
                .addParam("appkey", PayApiUtils.getAppKey())
                .addParam("ordersn", intentParams.orderId)
                .addParam("product_id", intentParams.productid)
                .addParam("service_id", intentParams.serverid)
                .build();

        HttpManager.getInstance(getActivity()).request(request, new SimpleHttpCallback<String>() {
            private PayOrderManager.BaseData baseData;

            @Override
            public void onSuccess(String s) {
                // onFinish reads baseData, which onSuccess stores here and onError replaces with
                // error data. Only a successful check ends in onPaySuccessed.
                baseData = PayOrderManager.getBaseData(s);
            }

            @Override
            public void onFinish() {
                dialogHelper.dismissWaitingDialog(waitDialog);
                if (baseData.isSuccess()) {
                    onPaySuccessed(intentParams.productid, intentParams.serverid, intentParams.serviceContent);
                }
            }

            @Override
            public void onError(ApiResult apiResult) {
                baseData = PayOrderManager.getErrorData();
            }
        }, this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPayCancel(String productID, String serverId, MMCPayController.ServiceContent content) {
        // Cancel (1003) and failure (1002) both dismiss the Google Pay dialog and go through
        // handleOrderFailure. Either code makes the pay button start a new payment.
        resultCode = 1003;
        dialogHelper.dismissWaitingDialog(progressDialog);
        handleOrderFailure();
    }

    @Override
    public void onPayFailture(String productID, String serverId, MMCPayController.ServiceContent content) {
        resultCode = 1002;
        dialogHelper.dismissWaitingDialog(progressDialog);
        handleOrderFailure();
    }

    @Override
    public void onPaySuccessed(String productID, String serverId, MMCPayController.ServiceContent content) {
        // Success is marked, all dialogs are dismissed, any chosen coupon is consumed, and then
        // the result is returned and the activity closed.
        resultCode = 1001;
        dialogHelper.dismissFailureDialog();
        dialogHelper.dismissWaitingDialog(progressDialog);
        //消耗优惠券
        if (!TextUtils.isEmpty(intentParams.prizeid))
            consumePrize();
        finishAfterPaySuccess();
    }

    /**
     * 支付失败
     */
    protected void handleOrderFailure() {
        // When an online order id was supplied, any failure ends the screen and returns the result
        // to the caller. Otherwise the detail view comes back with a failure dialog so the user
        // can pay again.
        if (!TextUtils.isEmpty(this.intentParams.onLineOrderId)) {
            setResultAndBack();
            finishActivity();
        } else {
            detailLayout.setVisibility(View.VISIBLE);
            successLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            dialogHelper.showFailureDialog();
        }
    }

    /**
     * 显示正在支付画面
     */
    protected void showLoading() {
        // The detail section is swapped for the loading view while the payment SDK is in front.
        // handleOrderFailure reverses this.
        detailLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the controller, stops the countdown and cancels requests tagged with this
        // fragment, such as the order check, so no callback arrives after the fragment is gone.
        payController.onDestroy();
        if (countDownTimer != null) countDownTimer.cancel();
        if (getActivity() != null) {
            HttpManager.getInstance(getActivity()).cancelRequest(this);
        }
    }

    public class OrderIdCallback implements MMCPayController.OrderCallBack {
        @Override
        public void callback(String orderId, int statusOfBackUp) {
            SharedPrefsMigrator.put(getActivity(), "last_order_id", orderId);
            intentParams.orderId = orderId;
        }
    }

    protected void checkPaySdks() {
        // Each channel is probed only if the caller enabled it, and a disabled or missing one
        // stays null. getFinalParams uses these null values to shape the payment list.
        if (intentParams.enableAliPay) {
            try {
                Class.forName(ALI_PAY_CLASS);
                aliPayApi = payController.getAliPay(getActivity());
            } catch (ClassNotFoundException e) {
                aliPayApi = null;
                Logger.e(TAG, "没有引入支付宝支付的SDK\n" +
                        "compile 'com.alipay:msp:15.1.3:sdk'\n" +
                        "compile 'com.taobao:utdid:1.0.0'");
            }
        }

        if (intentParams.enabWxPay) {
            try {
                Class.forName(WX_PAY_CLASS);
                wxPayApi = payController.getWXPay(getActivity());
            } catch (ClassNotFoundException e) {
                wxPayApi = null;
                Logger.e(TAG, "没有引入微信支付的SDK\n" +
                        "compile 'com.tencent:mmsdk:1.8'");
            }
        }

        if (intentParams.enabUnionPay) {
            try {
                Class.forName(UNION_PAY_CLASS);

                unionPayApi = payController.getUnionPay(getActivity());
            } catch (ClassNotFoundException e) {
                Logger.e(TAG, "没有引入银联支付的SDK\n" +
                        "compile 'com.union:biiiling:3.3.5'");
                unionPayApi = null;
            }
        }
        // The order-id callback is registered only when at least one of Alipay, WeChat or UnionPay
        // is present; Google Pay alone does not register it.
        if (aliPayApi != null || wxPayApi != null || unionPayApi != null) {
            payController.addOnOrderCallBack(new OrderIdCallback());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // restarted is set only by onRestart, so the first resume after creation runs no payment
        // check.
        if (restarted) {
            resumePayCheck();
        }
    }
}

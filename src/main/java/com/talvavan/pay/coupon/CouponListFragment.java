/*
 * Fragment that loads the user's coupons, shows them in a pull-to-refresh list, and returns the
 * chosen coupon with its reduced price as the host activity's result. onCreate reads the
 * PayParams, currency and price from the arguments, and onViewCreated binds the views, starts the
 * request and sets up the list. Each response drives LoadStateView through setLoadState. A
 * non-empty response fills the adapter and stamps lastRefreshTime, which onRefresh uses to ignore
 * pulls made within a minute of the last successful load. Selecting a coupon checks its minimum
 * spend against price, computes the new price and finishes the activity with RESULT_OK.
 */
package com.talvavan.pay.coupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talvavan.pay.LoadStateView;
import com.talvavan.pay.R;
import com.talvavan.pay.ValueCallback2;
import com.talvavan.pay.ToastHelper;
import com.talvavan.pay.model.CouponModel;
import com.talvavan.pay.model.PayParams;
import com.talvavan.pay.order.JsonUtils;
import com.talvavan.pay.order.OrderApi;
import com.talvavan.pay.refresh.RefreshLayout;
import com.lzy.okgo.OkGo;

import java.text.DecimalFormat;
import java.util.List;

import oms.mmc.app.fragment.BaseFragment;

/**
 * 优惠券列表界面
 *
 */
public class CouponListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    public static final String KEY_COUPON_ID = "KEY_COUPON_ID";
    public static final String KEY_COUPON_CODE = "KEY_COUPON_CODE";
    public static final String KEY_COUPON_TITLE = "KEY_COUPON_TITLE";
    public static final String KEY_CURRENCY = "KEY_CURRENCY";
    public static final String KEY_PRICE = "KEY_PRICE";
    public static final String KEY_MODEL = "KEY_MODEL";
    protected static final String TAG = CouponListFragment.class.getSimpleName();
    protected LoadStateView stateView;
    protected RefreshLayout refreshLayout;
    protected ListView listView;
    protected CouponAdapter adapter;
    /**
     * Supplies the user ids and coupon query fields; readArguments finishes the activity when it
     * is missing.
     */
    protected PayParams payParams;
    protected String currency;
    /**
     * Pattern "0.##" prints at most two decimals and drops trailing zeros; the adapter shares this
     * instance.
     */
    protected DecimalFormat priceFormat = new DecimalFormat("0.##");
    protected Float price = 0f;
    /**
     * Zero until the first non-empty load, so the first pull-to-refresh always sends a request.
     */
    protected long lastRefreshTime = 0;

    /**
     * noStateChange is true only for pull-to-refresh, which keeps the current state view and shows
     * only the refresh spinner.
     */
    protected void loadCoupons(boolean noStateChange) {
        if (!noStateChange) {
            setLoadState(1);
        }
        // Without a user id no request is sent and the callback never runs.
        if (payParams == null || payParams.getUserId() == null) {
            return;
        }
        String userId = payParams.getUserId();
        // A non-empty lingji user id takes priority over the plain user id.
        if (!TextUtils.isEmpty(payParams.getLingjiUserId())) {
            userId = payParams.getLingjiUserId();
        }
        OrderApi.reqCoupon(getActivity(), TAG,
                userId,
                payParams.getCouponAppId(),
                payParams.getCouponRule(),
                payParams.getCouponExtend(),
                payParams.getCouponExtend2(),
                new ValueCallback2<List<CouponModel>>() {
                    @Override
                    public void onCallBack(List<CouponModel> coupons) {
                        // Stops the spinner for every outcome, including failure.
                        refreshLayout.setRefreshing(false);
                        if (coupons == null) {
                            // A failed or empty reload keeps rows already on screen instead of
                            // replacing them with a state view.
                            if (adapter.getCount() > 0) {
                                return;
                            }
                            setLoadState(2);
                            setLoadState(3);
                        } else if (coupons.isEmpty()) {
                            if (adapter.getCount() > 0) {
                                return;
                            }
                            setLoadState(3);
                        } else {
                            // Only a non-empty result counts as a refresh for the one-minute limit
                            // in onRefresh.
                            lastRefreshTime = System.currentTimeMillis();
                            setLoadState(4);
                            adapter.setData(coupons);
                        }
                    }
                });
    }

    /**
     * Sets the result on the host activity, including the whole coupon serialized to JSON, and
     * then closes it.
     */
    protected void finishWithCoupon(String couponId, String couponCode, String couponTitle, float lastPrice, CouponModel couponModel) {
        Intent intent = new Intent();
        intent.putExtra(KEY_COUPON_ID, couponId);
        intent.putExtra(KEY_COUPON_CODE, couponCode);
        intent.putExtra(KEY_COUPON_TITLE, couponTitle);
        intent.putExtra(KEY_PRICE, lastPrice);
        intent.putExtra(KEY_MODEL, JsonUtils.toJson(couponModel));
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    protected void initList() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(0xE61E23, 0xC03000, 0xE84E40, 0xF69998);
        adapter = new CouponAdapter(priceFormat, currency);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CouponModel couponModel = adapter.getItem(position);
                CouponModel.ScopeModel scopeModel = couponModel.getScope();
                // Rejects a coupon whose minimum spend is above the order price, for example 120
                // against a price of 100, and leaves the list open.
                if (scopeModel.getAmount() > price) {
                    String scope = getString(R.string.pay_coupon_check, currency, priceFormat.format(scopeModel.getAmount()));
                    ToastHelper.show(getActivity(), scope);
                    return;
                }
                float discount = 0;
                String type = couponModel.getType();
                //计算使用优惠券后的价格
                if ("random".equals(type)) {
                    // Taking the larger remaining price applies the smaller of the two reductions.
                    // With price 100, save 30 and maxSave 20, this gives max(70, 80) = 80.
                    discount = Math.max(price - couponModel.getSave(), price - couponModel.getMaxSave());
                } else if ("discount".equals(type)) {
                    float per = 0;
                    if (couponModel.getDiscount() != 0) {
                        per = couponModel.getDiscount() / 100;
                    }
                    // With per 0.8, price 100 and maxSave 10, the result is max(80, 90) = 90, so
                    // maxSave caps the amount taken off.
                    discount = Math.max(price * per, price - couponModel.getMaxSave());
                    // A positive price below one cent is raised to 0.01, while exactly zero stays
                    // zero.
                    if (discount > 0 && discount < 0.01f) {
                        discount = 0.01f;//最小一分钱
                    }
                } else if ("save".equals(type)) {
                    discount = Math.max(price - couponModel.getSave(), price - couponModel.getMaxSave());
                } else {
                    // An unrecognised type leaves the price unchanged.
                    discount = price;
                }
                finishWithCoupon(scopeModel.getCouponId(), couponModel.getCode(), couponModel.getName(), discount, couponModel);
            }
        });
    }


    protected void readArguments() {
        Bundle args = getArguments();
        payParams = (PayParams) args.getSerializable("com_velviria_pay_intent_params");
        currency = args.getString(KEY_CURRENCY);
        // Bundle.getFloat returns 0 when the key is absent.
        price = args.getFloat(KEY_PRICE);
        if (payParams == null) {
            // Only finishing is requested here, so onCreate continues and the fragment can still
            // create its view.
            getActivity().finish();
        }
    }

    protected void bindViews(View view) {
        stateView = view.findViewById(R.id.pay_coupon_list_wait);
        stateView.setNoneInfo(R.string.pay_coupon_none, R.drawable.pay_coupon_empty);
        refreshLayout = view.findViewById(R.id.pay_coupon_list_refresh);
        listView = view.findViewById(R.id.pay_coupon_list_view);
    }

    protected void setLoadState(int state) {
        // The click listener reloads with the state view shown.
        LoadStateView.setStatus(refreshLayout, stateView, state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCoupons(false);
            }
        });
    }

    //region Fragment life cycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pay_coupon_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending OkGo requests that carry TAG, the same tag given to reqCoupon.
        OkGo.getInstance().cancelTag(TAG);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        bindViews(view);
        loadCoupons(false);
        initList();
    }
    //endregion

    @Override
    public void onRefresh() {
        // Allows at most one refresh per 60000 ms after the last non-empty load; a pull made
        // sooner is ignored and its spinner is stopped at once.
        if (System.currentTimeMillis() - lastRefreshTime > 60 * 1000) {
            refreshLayout.setRefreshing(true);
            loadCoupons(true);
        } else {
            refreshLayout.setRefreshing(false);
        }

    }
}

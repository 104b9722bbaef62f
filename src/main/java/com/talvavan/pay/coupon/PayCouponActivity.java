/*
 * Hosts CouponListFragment in a screen with a top bar and passes the launching intent's extras
 * unchanged as the fragment's arguments. A caller must therefore put the PayParams, currency and
 * price into the intent. The fragment sets this activity's result and finishes it when a coupon is
 * picked.
 */
package com.talvavan.pay.coupon;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.talvavan.pay.R;

import oms.mmc.app.fragment.BaseFragmentActivity;
import oms.mmc.widget.MMCTopBarView;

public class PayCouponActivity extends BaseFragmentActivity {
    protected MMCTopBarView topBar;
    protected CouponListFragment couponFragment;

    private void initTopBar() {
        topBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left top-bar button behaves like the back key.
                onBackPressed();
            }
        });
        topBar.getTopTextView().setText(R.string.pay_activity_coupon_title);
        topBar.getRightButton().setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_main_activity);
        topBar = findViewById(R.id.pay_top_bar);
        initTopBar();
        Bundle args = getIntent().getExtras();
        // The fragment reads these extras in its onCreate, so keys missing here reach it as
        // missing arguments.
        couponFragment = (CouponListFragment) Fragment.instantiate(getActivity(), CouponListFragment.class.getName(), args);
        replaceFragmentNo(R.id.pay_container, couponFragment);
    }
}

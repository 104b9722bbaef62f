/*
 * Hosts the payment screen. onCreate builds a PayFragment from the launching Intent and places it
 * in the frame container. After that, the activity forwards activity results, back presses,
 * restarts and restored state to the fragment. Every forward is guarded by hasPayFragment, so
 * nothing reaches the fragment before onCreate has assigned it. The left title button reuses the
 * back-press path, and the right button is hidden.
 */
package oms.mmc.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import oms.mmc.R;
import oms.mmc.app.browser.BrowserFragmentCallback;
import oms.mmc.app.fragment.BaseMMCFragmentActivity;

/**
 * 支付页面
 */
public class MMCPayActivity extends BaseMMCFragmentActivity {
    public final static String TAG = MMCPayActivity.class.getSimpleName();
    protected PayFragment payFragment;

    /**
     * True only when the fragment has been created and is also a BrowserFragmentCallback. Every
     * forwarding method below checks this first.
     */
    protected boolean hasPayFragment() {
        return payFragment != null && payFragment instanceof BrowserFragmentCallback;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (hasPayFragment()) {
            payFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the first chance to consume Back. The activity handles Back itself
        // only when there is no fragment or the fragment returns false.
        if (!hasPayFragment() || !payFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_velviria_frame_layout);
        requestAds(false);
        requestBottomView(false);
        // The launching Intent is handed to the fragment, so the payment parameters arrive through
        // the Intent that started this activity.
        payFragment = PayFragment.newInstance(getIntent());
        replaceFragmentNo(R.id.com_velviria_frame_container, payFragment);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (hasPayFragment()) {
            payFragment.onRestart();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The fragment restores its state before the superclass call runs.
        if (hasPayFragment()) {
            payFragment.onRestoreInstanceState(savedInstanceState);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void configureLeftButton(Button btn) {
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routed through onBackPressed, so the fragment can also intercept the title-bar
                // back button.
                onBackPressed();
            }
        });
    }

    @Override
    protected void configureRightButton(Button btn) {
        btn.setVisibility(View.GONE);
    }

    @Override
    protected void configureTitle(TextView tv) {
        tv.setText(R.string.com_velviria_pay_act_name);
    }
}

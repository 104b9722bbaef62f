/*
 * Hosts the payment screen: it sets up the top bar, logs a page visit, builds a PayFragment from
 * the launching intent's extras and forwards onRestart and activity results to it. Back presses,
 * from the device or the top-bar button, are held back until payFinished is true. Until then a
 * confirm dialog appears; confirming logs the choice, sets RESULT_OK with a PAY_CANCEL status and
 * calls onBackPressed again, which now closes the screen. Cancelling logs the choice and keeps the
 * user here.
 */
package com.talvavan.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import oms.mmc.app.fragment.BaseFragmentActivity;
import oms.mmc.span.StatisticsHelper;
import oms.mmc.widget.MMCTopBarView;

public class PayActivity extends BaseFragmentActivity {

    protected MMCTopBarView topBar;

    protected PayFragment payFragment;

    /**
     * Gates onBackPressed; this class sets it to true only when the exit dialog is confirmed.
     */
    protected boolean payFinished = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_main_activity);

        topBar = findViewById(R.id.pay_top_bar);

        PayAnalytics.collectAct(getActivity());

        initTopBar();

        Bundle bundle = getIntent().getExtras();
        // The intent extras become the fragment's arguments.
        payFragment = (PayFragment) Fragment.instantiate(getActivity(), PayFragment.class.getName(), bundle);
        replaceFragmentNo(R.id.pay_container, payFragment);
    }

    private void initTopBar() {
        topBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        topBar.getTopTextView().setText(R.string.pay_activity_title);
        topBar.getRightButton().setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        if (payFinished) {
            super.onBackPressed();
        } else {
            showExitConfirm();
        }
    }

    private void showExitConfirm() {
        final PayConfirmDialog dialog = new PayConfirmDialog(getActivity());
        dialog.setContent(R.string.pay_user_cancel_tip);
        dialog.setSureListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                reportGoBack(true);
                // Must be set before onBackPressed below, or that call would open the dialog again
                // instead of closing.
                payFinished = true;
                dialog.dismiss();
                Intent intent = new Intent();
                intent.putExtra(PayResultCallback.PAY_STATUS, PayResultCallback.PAY_CANCEL);
                // Reported as RESULT_OK with status PAY_CANCEL, which PayHelper.handlePayResult
                // treats as a failure.
                getActivity().setResult(RESULT_OK, intent);
                onBackPressed();
            }
        });

        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportGoBack(false);
                payFinished = false;
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void reportGoBack(boolean yes) {
        // 统计事件 准备退出
        String value;
        if (yes) {
            value = "确定";
        } else {
            value = "取消";
        }
        StatisticsHelper.onEvent(getActivity(), "V3_Pay_GoBack", value);
        PayAnalytics.click("V3_Pay_GoBack", value);
    }

    /**
     * Writes nothing, not even the superclass state, so a recreated activity builds a fresh
     * PayFragment from the intent.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        payFragment.onRestart();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        payFragment.onActivityResult(requestCode, resultCode, data);
    }
}

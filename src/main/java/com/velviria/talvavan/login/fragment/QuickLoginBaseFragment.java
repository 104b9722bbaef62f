/*
 * Abstract base for a quick-login dialog that has a phone field, an SMS code field and a close
 * icon. initViews binds and wires the views, and onViewCreated creates a 60-second resend
 * countdown. Clicking send validates the phone as a domestic number and asks LoginManager2 for a
 * code. The hasSendCode callback then starts the countdown. Subclasses supply confirmBtnClick for
 * the login step.
 */
package com.velviria.talvavan.login.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.base.ScreenDialogFragment;
import com.velviria.talvavan.login.base.TipUtil;
import com.velviria.talvavan.login.check.InputValidator;
import com.velviria.talvavan.login.msg.LoginDelegate;
import com.velviria.talvavan.login.msg.LoginMsgHandler;
import com.velviria.talvavan.login.account.LoginManager2;

public abstract class QuickLoginBaseFragment extends ScreenDialogFragment implements View
        .OnClickListener, LoginManager2.VerifyCodeCallback {
    protected EditText phoneEdit;

    protected View verifyLayout;
    protected EditText verifyEdit;
    protected Button sendCodeButton;
    protected Button confirmButton;

    protected InputMethodManager inputMethodManager;

    protected LoginDelegate msgClick;
    protected LoginManager2 loginApi;

    protected CountDownTimer countDownTimer;
    protected ImageView closeIcon;
    protected CheckBox agreeBox;

    /**
     * Left empty, so an image-code challenge from the server gets no response in this dialog.
     */
    @Override
    public void getPicVerifyCode(Bitmap bitmap, String code) {
    }

    protected void hideKeyboard() {
        // The manager is fetched lazily from the activity and reused on later calls.
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        }

        if (inputMethodManager == null) {
            return;
        }

        inputMethodManager.hideSoftInputFromWindow(phoneEdit.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(verifyEdit.getWindowToken(), 0);
    }

    public String getPhone() {
        return phoneEdit.getText().toString().trim();
    }

    protected void initViews(View view) {
        oms.mmc.span.StatisticsHelper.onEvent(getActivity(), "1024_plug_enter_login_tianji ");
        phoneEdit = view.findViewById(R.id.talvavan_login_phone_number_et);

        verifyLayout = view.findViewById(R.id.talvavan_login_virfy_number_layout);
        verifyEdit = verifyLayout.findViewById(R.id.talvavan_login_virfy_number_et);

        sendCodeButton = verifyLayout.findViewById(R.id.talvavan_login_virfy_number_btn);
        sendCodeButton.setClickable(true);
        sendCodeButton.setEnabled(true);
        sendCodeButton.setOnClickListener(this);

        confirmButton = view.findViewById(R.id.talvavan_login_confirm_btn);
        confirmButton.setOnClickListener(this);

        // The close icon dismisses the dialog in onClick.
        closeIcon = view.findViewById(R.id.QuickLogin_ivClose);
        closeIcon.setOnClickListener(this);

    }

    @Override
    public void hasSendCode() {
        // Relies on countDownTimer having been created in onViewCreated before any code request
        // can succeed.
        countDownTimer.start();
        TipUtil.getTipUtil().showMsg(getActivity(), R.string.talvavan_login_hint_password_7);
    }

    @Override
    public void onClick(View v) {
        if (v == sendCodeButton) {
            hideKeyboard();
            reqVerifyCode();
            oms.mmc.span.StatisticsHelper.onEvent(getActivity(), "plug_login_btn", "获取验证码");
        } else if (v == confirmButton) {
            hideKeyboard();
            confirmBtnClick();
            oms.mmc.span.StatisticsHelper.onEvent(getActivity(), "plug_login_btn", "登录");
        } else if (v == closeIcon) {
            // The allowing-state-loss variant dismisses even after the host state has been saved,
            // where a plain dismiss would throw.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the phone-form base, this dialog builds LoginManager2 with the true flag.
        loginApi = new LoginManager2(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        msgClick = LoginMsgHandler.getMsgHandler().getMsgClick();

        initViews(view);

        // Same 60-second, one-second-tick countdown as the phone form: the button is disabled
        // while it runs and restored in onFinish.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendCodeButton.setClickable(false);
                sendCodeButton.setEnabled(false);
                long temp = millisUntilFinished / 1000;
                sendCodeButton.setText(getString(R.string.talvavan_login_quick_send_code, String.valueOf(temp)));
            }

            @Override
            public void onFinish() {
                sendCodeButton.setClickable(true);
                sendCodeButton.setEnabled(true);
                sendCodeButton.setText(R.string.talvavan_login_quick_number_text);
            }
        };
    }

    public void reqVerifyCode() {
        // The phone is always validated and sent as a domestic number, with no area prefix and no
        // image code. An invalid number stops the request here.
        if (!InputValidator.phoneNumOK(getActivity(), true, getPhone())) {
            return;
        }
        loginApi.reqVerifyCode(getActivity(), null, null, getPhone(), true, this);
    }

    public abstract void confirmBtnClick();

}

/*
 * Screen for resetting a password by email, where the user enters an email, a code sent to it and
 * a new password. The verify button checks the email and asks the server to send a code. On
 * success it starts a sixty-second countdown that keeps the button disabled. Confirm hides the
 * keyboard and sends the email, password and code through LoginManager2.forgetEmailHandle; on
 * success it shows a toast and finishes the activity two seconds later. loginModel is made in
 * onCreate, the title and views are wired in onViewCreated, and onDestroy cancels the countdown.
 */
package com.velviria.talvavan.login.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.talvavan.pay.ToastHelper;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.account.LoginManager2;
import com.velviria.talvavan.login.account.LoginUtils;
import com.velviria.talvavan.login.base.BaseLoginFragment;
import com.velviria.talvavan.login.base.LoginTitleBar;
import com.velviria.talvavan.login.check.InputValidator;
import com.velviria.talvavan.login.http.LoginApi;

public class ForgetPasswordFragment extends BaseLoginFragment{

    /**
     * Holds the email, although it is found by the phone-number field id.
     */
    private EditText emailEt;
    private Button areaBtn;
    private Button confirmBtn;
    protected InputMethodManager inputMethodManager;
    protected EditText passwordEt;
    protected ImageView passwordToggleIv;
    /**
     * Starts hidden and flips on each tap of the toggle icon.
     */
    protected boolean passwordVisible = false;
    protected LoginManager2 loginModel;
    protected View verifyLayout;
    protected EditText verifyEt;
    protected Button verifyBtn;

    protected CountDownTimer countDownTimer;

    private void initViews(View rootView){
        emailEt = rootView.findViewById(R.id.talvavan_login_phone_number_et);
        // Plain text input lets letters and the @ sign into the reused phone field.
        emailEt.setInputType(InputType.TYPE_CLASS_TEXT);
        emailEt.setHint(R.string.talvavan_login_hint_phone1);
        areaBtn = rootView.findViewById(R.id.talvavan_login_phone_number_area_btn);
        areaBtn.setVisibility(View.GONE);
        confirmBtn = rootView.findViewById(R.id.talvavan_login_confirm_btn);
        confirmBtn.setText(R.string.oms_mmc_confirm);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                confirmBtnClick();
            }

        });

        verifyLayout = rootView.findViewById(R.id.talvavan_login_virfy_number_layout);
        verifyEt = verifyLayout.findViewById(R.id.talvavan_login_virfy_number_et);
        verifyBtn = verifyLayout.findViewById(R.id.talvavan_login_virfy_number_btn);
        verifyBtn.setClickable(true);
        verifyBtn.setEnabled(true);
        verifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String email = emailEt.getText().toString().trim();

                // Nothing is sent unless emailOK accepts the trimmed text.
                if (InputValidator.emailOK(getActivity(), email)) {
                    LoginApi.sendEmail(email, new StringCallback() {
                        @Override
                        public void onError(Response<String> error) {
                            ToastHelper.show(getActivity(), com.lzy.okgo.utils.ErrorUtil.getErrorInfo(error).getMsg());
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            // 发送成功后开始倒计时
                            countDownTimer.start();
                            ToastHelper.show(getActivity(), "已发送验证码到邮件");
                        }
                    });
                }
            }
        });
        // Sixty seconds in one-second ticks; with 7,900 ms left, integer division shows 7.
        countDownTimer = new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // While the timer ticks the button stays disabled, so repeated taps cannot trigger
                // more sends.
                verifyBtn.setClickable(false);
                verifyBtn.setEnabled(false);
                long result = millisUntilFinished / 1000;
                verifyBtn.setText("已发送" + "(" + result + "S" + ")");
            }

            @Override
            public void onFinish() {
                // After the minute the button is usable again with its original label.
                verifyBtn.setClickable(true);
                verifyBtn.setEnabled(true);
                verifyBtn.setText(R.string.talvavan_login_quick_number_text);
            }
        };

        passwordEt = rootView.findViewById(R.id.talvavan_login_password_et);
        passwordToggleIv = rootView.findViewById(R.id.talvavan_login_password_iv);
        passwordToggleIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The flag flips first, so LoginUtils gets the new state to apply to the field and
                // the icon.
                passwordVisible = !passwordVisible;
                LoginUtils.setPasswordVisible(passwordEt, passwordToggleIv, passwordVisible);
            }

        });
        // The hint is set after the listener, replacing any hint from the layout.
        passwordEt.setHint(R.string.talvavan_login_hint_password_2);
    }

    public static ForgetPasswordFragment newInstance(){
        return new ForgetPasswordFragment();
    }

    public void close() {
        // The two-second delay gives the success toast time to show. The activity is finished only
        // if the fragment is still attached, and no result code is set.
        confirmBtn.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        }, 2000);

    }

    public void confirmBtnClick(){
        submitForget();
    }

    protected void hideKeyboard() {
        if (inputMethodManager == null) {
            // Cached after the first lookup; if the service is unavailable, the keyboard is left
            // open.
            inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if (inputMethodManager == null) {
            return;
        }
        inputMethodManager.hideSoftInputFromWindow(emailEt.getWindowToken(), 0);
    }

    protected void submitForget(){
        String email = emailEt.getText().toString().trim();
        // The password is trimmed as well, so leading or trailing spaces never reach
        // forgetEmailHandle.
        String password = passwordEt.getText().toString().trim();
        String vertify = verifyEt.getText().toString().trim();
        // No local check is made on the three values; they go straight to forgetEmailHandle.
        loginModel.forgetEmailHandle(getActivity(), email, password,vertify, new StringCallback() {
            @Override
            public void onError(Response<String> error) {
                ToastHelper.show(getActivity(), com.lzy.okgo.utils.ErrorUtil.getErrorInfo(error).getMsg());
            }

            @Override
            public void onSuccess(Response<String> response) {
                ToastHelper.show(getActivity(), "密码找回成功，请用新密码登录");
                close();
            }
        });
    }

    @Override
    public View getFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here; the base class places this view in its own container.
        return inflater.inflate(R.layout.talvavan_forget_email_frag, container, false);
    }

    protected void initTitle() {
        LoginTitleBar titleBar = getLoginTitleBar();
        titleBar.setTitle(R.string.talvavan_login_forget_password_text2);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before onViewCreated, so the confirm handler finds it set.
        loginModel = new LoginManager2();
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        initTitle();
        // Title first, then views; the title bar was already created by the base onCreateView.
        initViews(rootView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancelling keeps the timer from writing to verifyBtn after the fragment is gone.
        if (countDownTimer != null){
            countDownTimer.cancel();
        }
    }
}

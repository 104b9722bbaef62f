/*
 * Screen for binding an email, which reuses the phone-number layout as an email field and hides
 * the area-code button. Tapping the verify button checks the email and asks the server to send a
 * code. On success it starts a sixty-second countdown that keeps the button disabled. Confirm
 * hides the keyboard and sends the email and code through LoginManager2.bindEmail; on success it
 * shows a toast and ends the activity with RESULT_OK. loginModel is made in onCreate, the title
 * and views are wired in onViewCreated, and onDestroy cancels the countdown.
 */
package com.velviria.talvavan.login.fragment;

import android.app.Activity;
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

import com.talvavan.pay.ToastHelper;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.account.LoginManager2;
import com.velviria.talvavan.login.base.BaseLoginFragment;
import com.velviria.talvavan.login.base.LoginTitleBar;
import com.velviria.talvavan.login.check.InputValidator;
import com.velviria.talvavan.login.http.LoginApi;

public class BindEmailFragment extends BaseLoginFragment{

    /**
     * Holds the email, although it is looked up by the phone-number field id.
     */
    private EditText emailEt;
    private Button areaBtn;
    private Button confirmBtn;
    protected InputMethodManager inputMethodManager;
    protected LoginManager2 loginModel;
    protected View emailLayout;
    protected EditText verifyEt;
    protected Button verifyBtn;

    /**
     * Built in initViews and started only from a successful send callback.
     */
    protected CountDownTimer countDownTimer;

    private void initViews(View rootView){
        emailEt = rootView.findViewById(R.id.talvavan_login_phone_number_et);
        // Plain text input lets letters and the @ sign be typed into the reused field.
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
        emailLayout = rootView.findViewById(R.id.talvavan_login_virfy_number_layout);
        verifyEt = emailLayout.findViewById(R.id.talvavan_login_virfy_number_et);
        verifyBtn = emailLayout.findViewById(R.id.talvavan_login_virfy_number_btn);
        verifyBtn.setClickable(true);
        verifyBtn.setEnabled(true);
        verifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String email = emailEt.getText().toString().trim();

                // The send request goes out only when emailOK returns true for the trimmed text.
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
        // Runs 60,000 ms in 1,000 ms steps; with 42,300 ms left, integer division shows 42 on the
        // button.
        countDownTimer = new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The button is disabled on every tick, so no second send can start while the
                // countdown runs.
                verifyBtn.setClickable(false);
                verifyBtn.setEnabled(false);
                long result = millisUntilFinished / 1000;
                verifyBtn.setText("已发送" + "(" + result + "S" + ")");
            }

            @Override
            public void onFinish() {
                // Re-enables the button and restores its label once the minute is over.
                verifyBtn.setClickable(true);
                verifyBtn.setEnabled(true);
                verifyBtn.setText(R.string.talvavan_login_quick_number_text);
            }
        };
    }

    public static BindEmailFragment newInstance(){
        return new BindEmailFragment();
    }

    public void close() {
        // One second delay lets the success toast show first; the activity is finished only if the
        // fragment is still attached when it runs.
        confirmBtn.postDelayed(new Runnable() {
            @Override
            public void run() {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        }, 1000);

    }

    public void confirmBtnClick(){
        submitBind();
    }

    protected void hideKeyboard() {
        // The service is fetched once and cached; if it is unavailable, the keyboard is left as it
        // is.
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if (inputMethodManager == null) {
            return;
        }
        // Uses the email field's window token, which the other fields of this screen share.
        inputMethodManager.hideSoftInputFromWindow(emailEt.getWindowToken(), 0);
    }

    protected void submitBind(){
        // Both values are only trimmed; no local check is made before they go to bindEmail.
        String email = emailEt.getText().toString().trim();
        String vertify = verifyEt.getText().toString().trim();
        loginModel.bindEmail(getActivity(), email, vertify, new StringCallback() {
            @Override
            public void onError(Response<String> error) {
                ToastHelper.show(getActivity(), com.lzy.okgo.utils.ErrorUtil.getErrorInfo(error).getMsg());
            }

            @Override
            public void onSuccess(Response<String> response) {
                ToastHelper.show(getActivity(), "邮箱绑定成功");
                close();
            }
        });
    }

    @Override
    public View getFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the base class adds this view to its own container.
        return inflater.inflate(R.layout.talvavan_bind_email_frag, container, false);
    }

    protected void initTitle() {
        LoginTitleBar titleBar = getLoginTitleBar();
        titleBar.setTitle("绑定邮箱");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before onViewCreated wires the confirm button that uses it.
        loginModel = new LoginManager2();
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // The title bar already exists because onCreateView ran before this callback.
        initTitle();
        initViews(rootView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops the countdown so it no longer updates verifyBtn after the fragment is destroyed.
        if (countDownTimer != null){
            countDownTimer.cancel();
        }
    }
}

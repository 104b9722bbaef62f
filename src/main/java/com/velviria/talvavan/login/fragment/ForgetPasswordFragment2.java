/*
 * Runs the reset-password screen on top of the shared phone and verification-code form. It adds
 * two password fields whose text watchers strip every character except ASCII letters and digits
 * and cap the length. On confirm, the phone, code and both passwords go to
 * LoginManager2.forgetHandle. The two eye buttons share one visibility flag, so both fields always
 * show or hide together.
 */
package com.velviria.talvavan.login.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.account.LoginUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgetPasswordFragment2 extends PhoneLoginBaseFragment {

    protected ImageView passwordEye1;
    protected EditText passwordEdit1;
    protected View passwordLayout1;
    protected ImageView passwordEye2;
    protected EditText passwordEdit2;
    protected View passwordLayout2;

    public static ForgetPasswordFragment2 newInstance() {
        return new ForgetPasswordFragment2();
    }

    @Override
    public void confirmBtnClick() {
        submitForm();
    }

    @Override
    public int getPageType() {
        // Page type 3 makes the base sendVerifyCode check the account first. It requests a code
        // only when the account is already registered; otherwise it shows a tip and stops.
        return 3;
    }

    @Override
    protected void hideKeyboard() {
        // The super call runs first because it fetches inputMethodManager when that field is still
        // null, and the two calls below use it.
        super.hideKeyboard();
        inputMethodManager.hideSoftInputFromWindow(passwordEdit1.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(passwordEdit2.getWindowToken(), 0);
    }

    @Override
    public View getFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvavan_forget_frag, container, false);
    }

    protected void submitForm() {
        // The values are only trimmed here and passed on as typed. getFinalPhone adds the area
        // prefix for non-first countries, and isChina tells the API which format it got.
        String vcode = verifyEdit.getText().toString().trim();
        String q1 = passwordEdit1.getText().toString().trim();
        String q2 = passwordEdit2.getText().toString().trim();

        loginApi.forgetHandle(getActivity(), getFinalPhone(), vcode, q1, q2, isChina());

    }

    protected void initViews3(View view) {
        // confirmButton is assigned by the base initViews, which runs inside super.onViewCreated
        // before this method, so that order must stay.
        confirmButton.setText(R.string.talvavan_login_login_save);

        passwordLayout1 = view.findViewById(R.id.talvavan_login_password_layout1);
        // Both password layouts contain children with the same ids, so each lookup is scoped to
        // its own layout instead of the root view.
        passwordEdit1 = passwordLayout1.findViewById(R.id.talvavan_login_password_et);
        passwordEye1 = passwordLayout1.findViewById(R.id.talvavan_login_password_iv);
        passwordEye1.setOnClickListener(this);
        passwordEdit1.setHint(R.string.talvavan_login_hint_password_3);

        passwordLayout2 = view.findViewById(R.id.talvavan_login_password_layout2);
        passwordEdit2 = passwordLayout2.findViewById(R.id.talvavan_login_password_et);
        passwordEye2 = passwordLayout2.findViewById(R.id.talvavan_login_password_iv);
        passwordEye2.setOnClickListener(this);
        passwordEdit2.setHint(R.string.talvavan_login_hint_password_4);

        passwordEdit1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keep only letters and digits, at most 18 characters
                String s1 = passwordEdit1.getText().toString();
                Pattern pattern = Pattern.compile("[^a-zA-Z0-9]");
                Matcher matcher = pattern.matcher(s1);
                // Example: "ab c!1" becomes "abc1". Calling setText re-enters this listener, but
                // on that second pass the text is already filtered, so it matches and the
                // recursion stops.
                s1 = matcher.replaceAll("").trim();
                if (!s1.equals(passwordEdit1.getText().toString())) {
                    passwordEdit1.setText(s1);
                    // setText puts the cursor at the start, so it is moved back to the end to let
                    // typing go on naturally.
                    passwordEdit1.setSelection(passwordEdit1.getText().length());
                }

                // The length is checked on the text now in the field, after the filter above.
                Editable current1 = passwordEdit1.getText();
                // Example: 20 valid characters are cut to the first 18. The setText call re-enters
                // the listener once more, and that pass finds 18 characters and changes nothing.
                if (current1.length() > 18) {
                    passwordEdit1.setText(current1.subSequence(0, 18));
                    passwordEdit1.setSelection(passwordEdit1.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        passwordEdit2.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keep only letters and digits, at most 18 characters
                String s1 = passwordEdit2.getText().toString();
                Pattern pattern = Pattern.compile("[^a-zA-Z0-9]");
                Matcher matcher = pattern.matcher(s1);
                // The same filter and cap as the first field, applied to the confirmation field.
                s1 = matcher.replaceAll("").trim();
                if (!s1.equals(passwordEdit2.getText().toString())) {
                    passwordEdit2.setText(s1);
                    passwordEdit2.setSelection(passwordEdit2.getText().length());
                }

                Editable current2 = passwordEdit2.getText();
                if (current2.length() > 18) {
                    passwordEdit2.setText(current2.subSequence(0, 18));
                    passwordEdit2.setSelection(passwordEdit2.getText().length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    protected void initTitleBar() {
        getLoginTitleBar().setTitle(R.string.talvavan_login_forget_password_text2);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick handles the base buttons first. Either eye button flips the single shared
        // flag, and setPasswordVisiblity then applies it to both fields.
        if (v == passwordEye1 || v == passwordEye2) {
            passwordVisible = !passwordVisible;
            setPasswordVisiblity();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initTitleBar();

        initViews3(view);
    }

    @Override
    public void setPasswordVisiblity() {
        LoginUtils.setPasswordVisible(passwordEdit1, passwordEye1, passwordVisible);
        LoginUtils.setPasswordVisible(passwordEdit2, passwordEye2, passwordVisible);
    }
}

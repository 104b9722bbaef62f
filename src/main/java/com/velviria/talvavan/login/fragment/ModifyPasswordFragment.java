/*
 * Screen for changing a password with a verification code, built on the phone-login base fragment.
 * onCreate creates a LoginManager2. onViewCreated sets the title, then initModifyViews fills in a
 * stored phone, wires the save button and two password rows, and attaches input filters. Both
 * password fields keep only ASCII letters and digits, up to 18 characters. The save button hands
 * the code and both passwords to LoginManager2.modifiedPassword. A single flag, passwordVisible2,
 * shows or hides both fields together.
 */
package com.velviria.talvavan.login.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.account.LoginUtils;
import com.velviria.talvavan.login.account.LoginManager2;
import com.velviria.talvavan.login.msg.LoginMsgHandler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ModifyPasswordFragment extends PhoneLoginBaseFragment {

    
    protected Button confirmBtn;
    protected View passwordLayout;
    protected EditText newPasswordEt;
    protected ImageView newPasswordIv;
    protected View confirmPasswordLayout;
    protected EditText confirmPasswordEt;
    protected ImageView confirmPasswordIv;
    /**
     * Created in onCreate, before the view exists, so it is ready by the time the save button can
     * be clicked.
     */
    protected LoginManager2 modifyPasswordHelper;
    /**
     * Shared by both password rows; toggling either eye flips both.
     */
    protected boolean passwordVisible2 = false;
    
    public static ModifyPasswordFragment newInstance() {
        return new ModifyPasswordFragment();
    }
    
    @Override
    public void confirmBtnClick() {
        submitModifiedPassword();
    }

    /**
     * Hides the keyboard for both password fields as well as the fields the base method covers.
     */
    @Override
    protected void hideKeyboard() {
        super.hideKeyboard();
        inputMethodManager.hideSoftInputFromWindow(confirmPasswordEt.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(newPasswordEt.getWindowToken(), 0);
    }

    @Override
    public View getFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvavan_modified_frag, container, false);
    }

    protected void initModifyViews(View rootView) {
        String phone = LoginMsgHandler.getMsgHandler().getPhone();
        // A stored phone, when present, is filled in and locked, so the change applies to that
        // number.
        if (!TextUtils.isEmpty(phone)) {
            phoneEdit.setText(phone);
            phoneEdit.setEnabled(false);
        }
        
        confirmBtn = rootView.findViewById(R.id.talvavan_login_confirm_btn);
        confirmBtn.setOnClickListener(this);
        confirmBtn.setText(R.string.talvavan_login_login_save);
        
        passwordLayout = rootView.findViewById(R.id.talvavan_login_password_layout2);
        // Both rows reuse the same child ids, so each lookup is scoped to its own row layout
        // rather than the root.
        newPasswordEt = passwordLayout.findViewById(R.id.talvavan_login_password_et);
        newPasswordIv = passwordLayout.findViewById(R.id.talvavan_login_password_iv);
        newPasswordIv.setOnClickListener(this);
        newPasswordEt.setHint(R.string.talvavan_login_hint_password_3);
        
        confirmPasswordLayout = rootView.findViewById(R.id.talvavan_login_password_layout3);
        confirmPasswordEt = confirmPasswordLayout.findViewById(R.id.talvavan_login_password_et);
        confirmPasswordIv = confirmPasswordLayout.findViewById(R.id.talvavan_login_password_iv);
        confirmPasswordIv.setOnClickListener(this);
        confirmPasswordEt.setHint(R.string.talvavan_login_hint_password_4);
        newPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Strips every character outside a-z, A-Z and 0-9, e.g. ab c#1 becomes abc1.
                // setText fires this watcher again, so the text is reset only when it changed; the
                // second pass finds nothing to strip and stops. After each reset the cursor moves
                // to the end.
                String value = newPasswordEt.getText().toString();
                String reg = "[^a-zA-Z0-9]";
                Pattern p = Pattern.compile(reg);
                Matcher m = p.matcher(value);
                value = m.replaceAll("").trim();
                if (!value.equals(newPasswordEt.getText().toString())) {
                    newPasswordEt.setText(value);
                    newPasswordEt.setSelection(newPasswordEt.getText().length());
                }
                // Caps the length at 18 characters, checked on the text now in the field, after the
                // filter above.
                Editable current1 = newPasswordEt.getText();
                // e.g. 20 allowed characters are cut to the first 18.
                if (current1.length() > 18) {
                    newPasswordEt.setText(current1.subSequence(0, 18));
                    newPasswordEt.setSelection(newPasswordEt.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        confirmPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same letters-and-digits filter and 18-character cap as the new-password field,
                // with the same guard against re-entry from setText.
                String value = confirmPasswordEt.getText().toString();
                String reg = "[^a-zA-Z0-9]";
                Pattern p = Pattern.compile(reg);
                Matcher m = p.matcher(value);
                value = m.replaceAll("").trim();
                if (!value.equals(confirmPasswordEt.getText().toString())) {
                    confirmPasswordEt.setText(value);
                    confirmPasswordEt.setSelection(confirmPasswordEt.getText().length());
                }
                Editable current2 = confirmPasswordEt.getText();
                if (current2.length() > 18) {
                    confirmPasswordEt.setText(current2.subSequence(0, 18));
                    confirmPasswordEt.setSelection(confirmPasswordEt.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    
    /**
     * No check is made here; the trimmed code and both passwords go straight to modifiedPassword.
     */
    protected void submitModifiedPassword() {
        String newPassword = newPasswordEt.getText().toString().trim();
        String confimNewPassword = confirmPasswordEt.getText().toString().trim();
        String verifyCode = verifyEdit.getText().toString().trim();
        modifyPasswordHelper.modifiedPassword(getActivity(), verifyCode, newPassword, confimNewPassword);
    }
    
    protected void initTitle() {
        getLoginTitleBar().setTitle(R.string.talvavan_login_modified_password_text);
    }
    
    


    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Either eye icon flips the shared flag, so both fields show or hide together.
        if (view == confirmPasswordIv || view == newPasswordIv) {
            passwordVisible2 = !passwordVisible2 ;
            setPasswordVisiblity();
        }
    }
    

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        modifyPasswordHelper = new LoginManager2();
    }
    

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title is set before the rows are wired; the base onViewCreated runs first.
        initTitle();
        initModifyViews(view);
    }
    
    @Override
    public void setPasswordVisiblity() {
        // Applies passwordVisible2 to both rows; the base passwordVisible flag is not used on this
        // screen.
        LoginUtils.setPasswordVisible(newPasswordEt, newPasswordIv, passwordVisible2);
        LoginUtils.setPasswordVisible(confirmPasswordEt, confirmPasswordIv, passwordVisible2);
    }

}

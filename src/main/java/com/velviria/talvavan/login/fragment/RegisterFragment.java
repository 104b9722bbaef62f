/*
 * Registration screen built on PhoneLoginBaseFragment: it adds a password field with a visibility
 * toggle, a consent checkbox, a privacy link and a button to switch to login. onViewCreated sets
 * isChinaUser when the recorded login location equals "CN" in any letter case, and initViews
 * shapes the phone input to match. The confirm button requires the checkbox to be ticked, then
 * submit sends the final phone, the trimmed code and password, isChina() and !isChinaUser to
 * loginApi.registerHandle. Clicks go first to the base class's onClick and then to this class's
 * own view ids.
 */
package com.velviria.talvavan.login.fragment;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.account.LoginLocationRecorder;
import com.velviria.talvavan.login.account.LoginUtils;
import com.velviria.talvavan.login.base.TipUtil;
import oms.mmc.span.StatisticsHelper;

/**
 * 注册和初始化密码
 */
public class RegisterFragment extends PhoneLoginBaseFragment implements CompoundButton.OnCheckedChangeListener {


    /**
     * These views are assigned in initViews. hideKeyboard, setPasswordVisiblity and submit read
     * them, so they are null until onViewCreated has run.
     */
    protected EditText passwordEt;
    protected ImageView passwordToggleIv;


    protected CheckBox acceptCheckBox;
    protected TextView acceptTv;
    protected Button otherAccountBtn;

    /**
     * Derived from the stored login location and separate from the inherited isChina(); submit
     * passes both values, this one inverted.
     */
    private boolean isChinaUser;

    public static RegisterFragment newInstance() {
        return new RegisterFragment();
    }


    @Override
    public void confirmBtnClick() {
        // Consent is checked only here, at confirm time; without it submit is never reached.
        if (!acceptCheckBox.isChecked()) {
            TipUtil.getTipUtil().showMsg(getActivity(), R.string.talvavan_privacy_tip_txt);
            return;
        }
        submit();
    }

    @Override
    protected void hideKeyboard() {
        super.hideKeyboard();
        // super hides the keyboard for the base class's fields; this call also covers the password
        // field that this class adds.
        inputMethodManager.hideSoftInputFromWindow(passwordEt.getWindowToken(), 0);
    }

    @Override
    public View getFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvavan_register_frag, container, false);
    }


    /**
     * Ticking the box has no immediate effect; confirmBtnClick reads isChecked when the user
     * confirms.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }


    protected void initViews(View view, boolean isChina) {
        confirmButton.setText(R.string.talvavan_login_login_regist);
        // Both branches show verifyLayout; only the input type, hint and area button differ. A
        // location of "cn" gives a phone keypad and the area picker. "US" or a null location
        // (equalsIgnoreCase(null) is false) gives text input with no area button.
        if (isChina) {
            phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
            areaButton.setVisibility(View.VISIBLE);
            verifyLayout.setVisibility(View.VISIBLE);
        } else {
            phoneEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            phoneEdit.setHint(R.string.talvavan_login_hint_phone1);
            areaButton.setVisibility(View.GONE);
            verifyLayout.setVisibility(View.VISIBLE);
        }

        passwordEt = view.findViewById(R.id.talvavan_login_password_et);
        passwordToggleIv = view.findViewById(R.id.talvavan_login_password_iv);
        passwordToggleIv.setOnClickListener(this);
        passwordEt.setHint(R.string.talvavan_login_hint_password_2);


        acceptCheckBox = view.findViewById(R.id.talvavan_login_accept_ck);
        acceptCheckBox.setOnCheckedChangeListener(this);
        acceptTv = view.findViewById(R.id.talvavan_login_accept_tv);
        acceptTv.setOnClickListener(this);
        otherAccountBtn = view.findViewById(R.id.talvavan_login_other_account_btn);
        otherAccountBtn.setOnClickListener(this);

    }

    /**
     * 提交注册的账号及初始密码
     **/
    protected void submit() {
        // Both values are trimmed, but no empty check happens here; registerHandle receives them
        // as they are.
        String code = verifyEdit.getText().toString().trim();
        String password = passwordEt.getText().toString().trim();

        // The last argument is the inverse of isChinaUser, so a "CN" location passes false.
        loginApi.registerHandle(getActivity(), getFinalPhone(), code, password, isChina(), !isChinaUser);

    }


    protected void initTitleBar() {
        getLoginTitleBar().setTitle(R.string.talvavan_login_login_regist_text);

        // Back closes the whole host activity instead of popping a fragment.
        getLoginTitleBar().setBackClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

    }


    @Override
    public void onClick(View v) {
        // The base class handles its own views first; the branches below match only ids from this
        // layout.
        super.onClick(v);
        if (v.getId() == R.id.talvavan_login_password_iv) {
            // Flips the inherited passwordVisible flag, then applies it to passwordEt and the
            // toggle icon.
            passwordVisible = !passwordVisible;
            setPasswordVisiblity();
        } else if (v.getId() == R.id.talvavan_login_other_account_btn) {
            // With no msgClick, the tap does nothing and the activity stays open.
            if (msgClick != null) {
                msgClick.goLogin(getActivity());
                getActivity().finish();
            }
        } else if (v.getId() == R.id.talvavan_login_accept_tv) {
            if (msgClick != null) {
                msgClick.goPrivacy(getActivity());
            }
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitleBar();
        isChinaUser = "CN".equalsIgnoreCase(LoginLocationRecorder.getLoginUserLocation(getActivity()));
        initViews(view, isChinaUser);
        StatisticsHelper.onEvent(getActivity(), "plug_enter_register");
    }


    @Override
    public void setPasswordVisiblity() {
        LoginUtils.setPasswordVisible(passwordEt,
                passwordToggleIv,
                passwordVisible);
    }

    @Override
    public int getPageType() {
        return 2;
    }
}

/*
 * Screen that completes a third-party login by binding a phone number, or an email when the "type"
 * argument is "email". The mode is settled in onViewCreated before the title and views are set up.
 * Confirm reads the ThirdUserInFo stored under "data" and passes it, with the entered number or
 * email and the code, to LoginManager2.thirdLogin.
 */
package com.velviria.talvavan.login.fragment;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.account.LoginManager2;
import com.velviria.talvavan.login.http.ThirdUserInFo;

public class BindPhoneFragment extends PhoneLoginBaseFragment{

    protected LoginManager2 loginModel;
    protected Button confirmBtn;
    /**
     * Defaults to phone mode and is cleared only in onViewCreated, before initTitle and initViews
     * read it.
     */
    private boolean isPhoneBind = true;

    public static BindPhoneFragment newInstance(){
        return new BindPhoneFragment();
    }

    @Override
    public void confirmBtnClick() {
        submit();
    }

    /**
     * Left empty, so this hook does nothing on this screen.
     */
    @Override
    public void setPasswordVisiblity() {

    }

    @Override
    public View getFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvavan_bindphone_frag, container, false);
    }

    protected void initViews(View rootView) {
        // Only email mode looks the field up again here; phone mode keeps the inherited phoneEdit
        // and areaButton as they are.
        if (!isPhoneBind) {
            phoneEdit = rootView.findViewById(R.id.talvavan_login_phone_number_et);
            phoneEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            phoneEdit.setHint(R.string.talvavan_login_hint_phone1);
            areaButton = rootView.findViewById(R.id.talvavan_login_phone_number_area_btn);
            areaButton.setVisibility(View.GONE);
        }
        confirmBtn = rootView.findViewById(R.id.talvavan_login_confirm_btn);
        confirmBtn.setOnClickListener(this);
        confirmBtn.setText(R.string.talvavan_login_login_save);
    }

    protected void submit(){
        ThirdUserInFo thirdUserInFo = (ThirdUserInFo)getArguments().getSerializable("data");
        // Without this data the click returns silently, with no message to the user.
        if (thirdUserInFo == null){
            return;
        }
        String code = verifyEdit.getText().toString().trim();

        // Phone mode sends getFinalPhone and email mode sends getPhone.
        loginModel.thirdLogin(getActivity(), thirdUserInFo, (isPhoneBind ? getFinalPhone() : getPhone()), code);
    }

    protected void initTitle() {
        if (isPhoneBind) {
            getLoginTitleBar().setTitle(R.string.talvavan_login_hint_phone_9);
        }else {
            getLoginTitleBar().setTitle(R.string.talvavan_login_hint_phone_90);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginModel = new LoginManager2();
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        String type = getArguments().getString("type");

        // 类型为 email 时输入框改为邮箱
        if ("email".equals(type)){
            // Any other value, null included, keeps phone mode.
            isPhoneBind = false;
        }

        initTitle();
        initViews(rootView);
    }
}

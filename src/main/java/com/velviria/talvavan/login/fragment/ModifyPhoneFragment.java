/*
 * Lets the user bind a phone number or replace the bound one. The boolean argument under
 * "ext_data" picks the mode and sets the title, the button text and which container is visible. In
 * change mode, the user must first re-enter the current number with its area code. A local string
 * match against the stored phone then reveals the new-number section. Confirming sends the new
 * number and verification code through loginApi.modifyPhone. On success the local user phone is
 * updated, the number goes back as the activity result and the activity finishes.
 */
package com.velviria.talvavan.login.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.base.TipUtil;
import com.velviria.talvavan.login.check.InputValidator;
import com.velviria.talvavan.login.http.ResponseParser;
import com.velviria.talvavan.login.msg.LoginManager2;
import com.velviria.talvavan.login.view.CountryListView;

/**
 * 手机号绑定界面
 *
 */
public class ModifyPhoneFragment extends PhoneLoginBaseFragment {
    protected TipUtil tipUtil = TipUtil.getTipUtil();

    protected Button areaButton2, nextButton;
    protected LinearLayout newPhoneContainer, oldPhoneContainer;
    protected EditText phoneInput;
    protected View oldPhoneLayout;

    protected int areaIndex;
    // 区号
    protected int areaCode2;
    protected PopupWindow areaPopup;
    protected CountryListView countryList2;

    protected String currentPhone;
    protected boolean isBinding;

    /**
     * The mode flag is stored under "ext_data", and onViewCreated reads it back with
     * getArguments(). A fragment built without this factory has no arguments bundle, so that read
     * would fail.
     */
    public static ModifyPhoneFragment newInstance(boolean isBinding) {
        ModifyPhoneFragment frag = new ModifyPhoneFragment();
        Bundle data = new Bundle();
        data.putBoolean("ext_data", isBinding);
        frag.setArguments(data);
        return frag;
    }

    @Override
    public void confirmBtnClick() {
        submitPhoneChange();
    }

    /**
     * The number comes from the inherited getFinalPhone and the code is trimmed. The progress
     * dialog shown before the request is dismissed in both the error and the success callbacks.
     */
    protected void submitPhoneChange() {
        final String phone = getFinalPhone();
        // 验证码
        final String verifyCode = verifyEdit.getText().toString().trim();
        loginApi.showDialog(getActivity());
        loginApi.modifyPhone(getActivity(), isChina(), phone, verifyCode, new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                loginApi.dismissDialog();
                // The error text is taken from the OkGo error info for the failed response.
                tipUtil.showMsg(getActivity(),
                        com.lzy.okgo.utils.ErrorUtil.getErrorInfo(response).getMsg());
            }

            @Override
            public void onSuccess(Response<String> response) {
                loginApi.dismissDialog();

                // The success hint differs by mode: a binding message or a change message.
                if (isBinding)
                    tipUtil.showMsg(getActivity(), R.string.talvavan_login_hint_binding_succ);
                else
                    tipUtil.showMsg(getActivity(), R.string.talvavan_login_hint_change_succ);

                // Local data is updated and the screen closed only after the server accepts the
                // change.
                finishWithPhone(phone);
            }
        });
    }

    /**
     * The new phone is saved locally first, then returned under "ext_data" (the same key used for
     * the mode argument) with RESULT_OK, and the host activity is finished.
     */
    protected void finishWithPhone(String phone) {
        // 更新本地用户手机号
        ResponseParser.modifiedLocalUserPhone(getActivity(), phone);
        Intent data = new Intent();
        data.putExtra("ext_data", phone);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    @Override
    protected void hideKeyboard() {
        super.hideKeyboard();
        // phoneInput is this fragment's own old-number field, so its window token is hidden here
        // in addition to the parent's handling.
        inputMethodManager.hideSoftInputFromWindow(phoneInput.getWindowToken(), 0);
    }

    protected void setTitleByBinding(boolean isPhoneBinding) {
        if (isPhoneBinding)
            getLoginTitleBar().setTitle(R.string.talvavan_login_hint_phone_4);
        else
            getLoginTitleBar().setTitle(R.string.talvavan_login_hint_phone_5);
    }

    @Override
    public View getFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvavan_phone_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 获取绑定信息
        isBinding = getArguments().getBoolean("ext_data");
        setTitleByBinding(isBinding);

        oldPhoneContainer = view.findViewById(R.id.talvavan_login_binding_old_container);
        newPhoneContainer = view.findViewById(R.id.talvavan_login_binding_container);
        TextView tipView = view.findViewById(R.id.talvavan_login_binding_phone_tip_tv);

        // 修改hint
        phoneEdit.setHint(R.string.talvavan_login_hint_phone_8);

        // Shown in the change-mode tip and compared in onClick against the old number the user
        // types.
        currentPhone = LoginManager2.getMsgHandler().getPhone();
        if (isBinding) {
            // 绑定手机：直接显示新手机输入框
            newPhoneContainer.setVisibility(View.VISIBLE);
            oldPhoneContainer.setVisibility(View.GONE);
            tipView.setText(R.string.talvavan_login_hint_phone_10);
        } else {
            // 修改绑定手机：先验证原手机号，通过后显示新手机输入框
            newPhoneContainer.setVisibility(View.GONE);
            oldPhoneContainer.setVisibility(View.VISIBLE);
            tipView.setText(getString(R.string.talvavan_login_hint_phone_11, currentPhone));
        }

        if (isBinding)
            confirmButton.setText(R.string.talvavan_login_hint_phone_6);
        else
            confirmButton.setText(R.string.talvavan_login_hint_phone_7);

        oldPhoneLayout = view.findViewById(R.id.talvavan_login_phone_old_layout);
        // The old-number section reuses the phone-number layout ids, scoped to oldPhoneLayout so
        // they resolve inside that container.
        phoneInput = oldPhoneLayout.findViewById(R.id.talvavan_login_phone_number_et);
        phoneInput.setHint(R.string.talvavan_login_hint_phone);
        areaButton2 = oldPhoneLayout.findViewById(R.id.talvavan_login_phone_number_area_btn);
        areaButton2.setOnClickListener(this);

        nextButton = oldPhoneContainer.findViewById(R.id.talvavan_login_old_confirm_btn);
        nextButton.setOnClickListener(this);
        nextButton.setText("下一步");

        // 地区选择弹窗
        if (areaPopup == null) {
            areaPopup = new PopupWindow();
            areaPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            areaPopup.setHeight((int) (screenSize.y * 0.5f));
            areaPopup.setBackgroundDrawable(new ColorDrawable(0));
            areaPopup.setFocusable(true);
            areaPopup.setOutsideTouchable(true); // 响应区域外部点击事件
        }

        if (countryList2 == null) {
            countryList2 = new CountryListView(getActivity());
        }

        // 设置默认
        areaIndex = 0;
        areaCode2 = countryCodes[countryIndex];

        countryList2.setItemClick(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes countryCodes and countryAreaShow in parallel with the
                // countryNames items shown in the list.
                areaIndex = position;
                areaCode2 = countryCodes[position];
                areaButton2.setText(countryAreaShow[position]);
                areaPopup.dismiss();
            }
        });
        countryList2.setItems(countryNames);
        areaPopup.setContentView(countryList2);
    }

    @Override
    public int getPageType() {
        // Page type identifier reported to the base fragment.
        return 4;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == areaButton2) {
            hideKeyboard();
            areaPopup.showAtLocation(scrollView, Gravity.BOTTOM, 0, 0);
        } else if (view == nextButton) {
            hideKeyboard();
            // Only the first country-list entry counts as China, which decides both the prefix and
            // the validator rule.
            boolean isChina = areaIndex == 0;

            final String phone = phoneInput.getText().toString().trim();
            String submitPhone;
            if (isChina) {
                // 中国手机号不用补区号
                submitPhone = phone;
            } else {
                // For other regions the number is prefixed with "00" and the area code. For
                // example, code 852 with 91234567 gives "0085291234567".
                submitPhone = "00" + String.valueOf(areaCode2) + phone;
            }

            if (!InputValidator.phoneNumOK(getActivity(), isChina, submitPhone)) {
                return;
            }

            // This is an exact string match, so the stored phone must use the same format,
            // including the "00" prefix for numbers outside China.
            if (!submitPhone.equals(currentPhone)) {
                TipUtil.getTipUtil().showMsg(getActivity(), "输入的原手机号码不对");
                return;
            }

            // 原手机号验证成功，隐藏原手机号，显示新手机输入框
            oldPhoneContainer.setVisibility(View.GONE);
            newPhoneContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Left empty on purpose, since this screen has no password field to toggle.
     */
    @Override
    public void setPasswordVisiblity() {
        // 无密码框
    }

}

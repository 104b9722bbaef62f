package com.velviria.talvavan.login.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Toast;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.check.InputValidator;

/**
 * Dialog shown by {@link com.velviria.talvavan.login.ui.LoginDialogHelper#showPhoneLoginDialog}
 * when one-tap login is not possible: the user types a mainland number and the SMS code sent to
 * it, and logs in with them.
 */
public class QuickLoginFragment extends QuickLoginBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvavan_login_quick_dialog, container, false);
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        agreeBox = view.findViewById(R.id.talvavan_quick_checkbox);
        view.findViewById(R.id.talvavan_quick_privacy_text1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                msgClick.goToPrivacyActivity(getActivity(), 1);
            }
        });
        view.findViewById(R.id.talvavan_quick_privacy_text2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                msgClick.goToPrivacyActivity(getActivity(), 2);
            }
        });
    }

    @Override
    public void confirmBtnClick() {
        if (agreeBox != null && !agreeBox.isChecked()) {
            Toast.makeText(getActivity(), getString(R.string.lingji_login_fragment_tip), Toast.LENGTH_LONG).show();
            return;
        }
        String code = verifyEdit.getText().toString().trim();
        if (!InputValidator.phoneNumOK(getActivity(), true, getPhone())) {
            return;
        }
        // The SMS code takes the place of the password of a phone login.
        loginApi.loginHandle(getActivity(), getPhone(), code, true, true);
    }
}

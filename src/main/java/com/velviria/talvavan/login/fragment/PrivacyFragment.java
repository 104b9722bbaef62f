/*
 * Shows the privacy agreement: it inflates a layout, sets the registration title on the login
 * title bar and fills one TextView with the agreement string resource.
 */
package com.velviria.talvavan.login.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.base.BaseLoginFragment;

/**
 * 隐私协议界面
 *
 */
public class PrivacyFragment extends BaseLoginFragment {
    public static PrivacyFragment newInstance() {
        return new PrivacyFragment();
    }

    /**
     * The title reuses the registration string resource, not a privacy-specific one.
     */
    protected void setRegisterTitle() {
        getLoginTitleBar().setTitle(R.string.talvavan_login_login_regist2);
    }

    @Override
    public View getFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvavan_privacy_frag, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setRegisterTitle();

        TextView tv = view.findViewById(R.id.talvavan_privacy_tv);
        // The agreement text is set from the string resource in code when the view is created.
        tv.setText(R.string.talvavan_privacy_txt);
    }
}

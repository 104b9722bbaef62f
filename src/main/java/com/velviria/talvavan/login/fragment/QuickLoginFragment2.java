/*
 * Runs a one-key login through ShanYanLogin, and a consent checkbox must be ticked before it
 * starts. onViewCreated calls initView, which hides the title bar and fills the header with the
 * app icon and an optional remotely configured title and description. It then wires the privacy
 * links, makes one login attempt right away and wires the buttons. The quick-login button first
 * asks for READ_PHONE_STATE through permissionsHelper; onRequestPermissionsResult passes the
 * result back, and a grant runs startOneKeyLogin again. An SDK error, a nonzero result code,
 * unparsable JSON or the SDK's own "other login" button all lead to goOldLogin and finish the
 * activity. A zero code passes the "data" string to the account-package LoginManager2.
 */
package com.velviria.talvavan.login.fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.base.BaseLoginFragment;
import com.velviria.talvavan.login.msg.LoginManager2;

import org.json.JSONException;
import org.json.JSONObject;

import oms.mmc.permissionshelper.PermissionCallback;
import oms.mmc.permissionshelper.PermissionHelper;
import oms.mmc.shanyan.ShanYanLogin;
import oms.mmc.span.OnlineParamManager;
import oms.mmc.span.StatisticsHelper;
import oms.mmc.util.AppShareHelper;
import oms.mmc.util.Logger;
import oms.mmc.util.SafeClickListener;

public class QuickLoginFragment2 extends BaseLoginFragment {

    /**
     * Kept as a field so that onRequestPermissionsResult can pass results to the listener that the
     * quick-login click sets on it.
     */
    private PermissionHelper permissionsHelper = new PermissionHelper();
    /**
     * initView assigns this before it calls startOneKeyLogin; a call to startOneKeyLogin before
     * that assignment would dereference null.
     */
    private CheckBox acceptCheckBox;

    @Override
    public View getFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvavan_login_quick_frag, container, false);
    }

    private void startOneKeyLogin() {
        // Without consent the method shows the tip and returns before it creates a dialog or
        // touches the SDK.
        if (!acceptCheckBox.isChecked()) {
            Toast.makeText(getActivity(), getString(R.string.lingji_login_fragment_tip), Toast.LENGTH_LONG).show();
            return;
        }

        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        // The dialog can be cancelled, so the user can close it while the SDK works; the callbacks
        // below dismiss it again either way.
        progressDialog.setCancelable(true);
        progressDialog.show();
        // The listener is set on the shared ShanYanLogin instance before login starts. Its click
        // closes the SDK's auth screen with finishAuthActivity and then finishes this activity.
        ShanYanLogin.getInstance().setOtherLoginClickListener(new com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface() {
            @Override
            public void onClick(Context context, View view) {
                StatisticsHelper.onEvent(getActivity(), "plug_login_btn", "闪验里面点击其他方式登录");
                LoginManager2.getMsgHandler().getMsgClick().goOldLogin(getActivity());
                com.chuanglan.shanyan_sdk.OneKeyLoginManager.getInstance().finishAuthActivity();
                getActivity().finish();
            }
        });
        ShanYanLogin.getInstance().login(getActivity(), new ShanYanLogin.LoginListener() {
            @Override
            public void onError(String s) {
                // The SDK can call back after the activity has started finishing; in that case the
                // method returns early and leaves the dialog and navigation alone.
                if (AppShareHelper.isFinishing(getActivity())) {
                    return;
                }
                progressDialog.dismiss();
                Toast.makeText(getActivity(), s + "，请用其他方式登录", Toast.LENGTH_LONG).show();
                LoginManager2.getMsgHandler().getMsgClick().goOldLogin(getActivity());
                getActivity().finish();
            }

            @Override
            public void onSuccess(String s, String data) {
                if (AppShareHelper.isFinishing(getActivity())) {
                    return;
                }
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // optInt only feeds the log (0 when missing). getInt on the next line throws
                    // when "code" is missing, and the catch then falls back to the old login. For
                    // example, {"code":0,"data":"x"} goes to loginResultHandle with "x", while
                    // {"code":1} goes to goOldLogin.
                    Logger.e("日志", "登录数据：code=" + jsonObject.optInt("code"));
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        // This is the account-package LoginManager2, not the imported msg-package
                        // one; a new instance handles the "data" string. A zero code without
                        // "data" makes getString throw, which also ends in the catch.
                        com.velviria.talvavan.login.account.LoginManager2 loginHandler = new com.velviria.talvavan.login.account.LoginManager2();
                        loginHandler.loginResultHandle(getActivity(), jsonObject.getString("data"));
                    } else {
                        LoginManager2.getMsgHandler().getMsgClick().goOldLogin(getActivity());
                        getActivity().finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LoginManager2.getMsgHandler().getMsgClick().goOldLogin(getActivity());
                    getActivity().finish();
                }
            }
        });
    }

    private void initView(View view) {
        // mLoginTitleBar is inherited from BaseLoginFragment; the quick screen draws its own
        // header instead.
        mLoginTitleBar.setVisibility(View.GONE);

        ImageView imageView = view.findViewById(R.id.talvavan_quick_icon_iv);
        PackageManager packageManager = getActivity().getPackageManager();
        // With no PackageManager the method returns early, so the header text, checkbox, privacy
        // links, automatic login attempt and all button listeners are skipped.
        if (packageManager == null) {
            imageView.setVisibility(View.GONE);
            return;
        } else {
            try {
                // When getApplicationIcon throws, the exception is only printed and the image
                // keeps whatever the layout set.
                imageView.setImageDrawable(packageManager.getApplicationIcon(getActivity().getPackageName()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        TextView titleText = view.findViewById(R.id.talvavan_quick_title_tv);
        TextView desText = view.findViewById(R.id.talvavan_quick_des_tv);
        // The online parameter is read as a JSON object with "title" and "des". An empty value
        // skips this block, and a value that does not parse leaves the layout text. optString
        // yields "" for a missing key, so JSON with only "title" blanks the description.
        String tip = OnlineParamManager.getInstance().getKey(getActivity(), "talvavan_login_quick_tip", "");
        if (!TextUtils.isEmpty(tip)) {
            try {
                JSONObject jsonObject = new JSONObject(tip);
                titleText.setText(jsonObject.optString("title"));
                desText.setText(jsonObject.optString("des"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        acceptCheckBox = view.findViewById(R.id.talvavan_quick_checkbox);
        TextView privacy1 = view.findViewById(R.id.talvavan_quick_privacy_text1);
        TextView privacy2 = view.findViewById(R.id.talvavan_quick_privacy_text2);

        privacy1.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View view) {
                // The two privacy texts open goToPrivacyActivity with 1 and 2 respectively.
                LoginManager2.getMsgHandler().getMsgClick().goToPrivacyActivity(getActivity(), 1);
            }
        });
        privacy2.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View view) {
                LoginManager2.getMsgHandler().getMsgClick().goToPrivacyActivity(getActivity(), 2);
            }
        });

        // This automatic attempt runs without any permission request. If the checkbox is not
        // ticked in the layout's initial state, it only shows the consent tip.
        startOneKeyLogin();

        view.findViewById(R.id.talvavan_quick_login_btn).setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View view) {
                // The listener is set again on every click. Request code 100 is the code that
                // onRequestPermissionsResult later passes to dealResult, and the empty onDenied
                // makes a denial do nothing.
                permissionsHelper.setPermissionsListener(new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        startOneKeyLogin();
                        StatisticsHelper.onEvent(getActivity(), "plug_login_btn", "一键登录");
                    }

                    @Override
                    public void onDenied(String[] permissions) {

                    }
                }).withActivity(getActivity()).getPermissions(QuickLoginFragment2.this, 100, Manifest.permission.READ_PHONE_STATE);
            }
        });
        view.findViewById(R.id.talvavan_quick_other_btn).setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View view) {
                StatisticsHelper.onEvent(getActivity(), "plug_login_btn", "点击其他方式登录");
                LoginManager2.getMsgHandler().getMsgClick().goOldLogin(getActivity());
                getActivity().finish();
            }
        });
        view.findViewById(R.id.talvavan_quick_close_iv).setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View view) {
                getActivity().finish();
                StatisticsHelper.onEvent(getActivity(), "plug_login_btn", "关闭");
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The helper's onGranted starts the login; a denial starts nothing.
        permissionsHelper.dealResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // The event is logged after initView returns, so after any automatic login attempt has
        // started.
        StatisticsHelper.onEvent(getActivity(), "plug_enter_one_login");
    }
}

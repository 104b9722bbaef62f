/*
 * Login screen built on the phone-login base fragment, with two modes: quick login (phone plus
 * verification code) and account login (phone or email plus password). It also offers buttons for
 * third-party platforms. onViewCreated reads an online flag, sets up the title bar and fetches the
 * third-party helper from the message handler. It then calls initLoginViews, which finds the
 * views, filters the platform buttons and starts in quick mode. The directLogin flag is shared
 * state: loginDirect flips it, updateLoginModeView swaps the inputs to match, and doLogin reads it
 * to choose which field holds the secret. Third-party flows record loginWay and report back
 * through loginComplete, which forwards the user info to loginApi.
 */
package com.velviria.talvavan.login.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.account.FacebookLogin;
import com.velviria.talvavan.login.account.GoogleLogin;
import com.velviria.talvavan.login.account.LoginCallback;
import com.velviria.talvavan.login.account.LoginLocationRecorder;
import com.velviria.talvavan.login.account.LoginUtils;
import com.velviria.talvavan.login.account.ThirdLoginPlatform;
import com.velviria.talvavan.login.http.ThirdUserInFo;
import com.velviria.talvavan.login.msg.LoginDelegate;
import com.velviria.talvavan.login.msg.LoginMsgHandler;
import com.velviria.talvavan.login.view.LogintabLayout;
import oms.mmc.span.OnlineParamManager;
import oms.mmc.span.StatisticsHelper;
import oms.mmc.util.SafeClickListener;

public class LoginFragment extends PhoneLoginBaseFragment implements LoginCallback, LogintabLayout.LoginDirectListener {

    
    /**
     * Divider row above the third-party buttons; it is hidden when the delegate disables all five
     * platforms.
     */
    protected FrameLayout otherLoginLine;
    protected LinearLayout wxLoginBtn;
    protected LinearLayout qqLoginBtn;
    protected LinearLayout weiboLoginBtn;
    protected LinearLayout facebookLoginBtn;
    protected LinearLayout googleLoginBtn;
    protected ImageView appIconIv;
    protected LogintabLayout tabLayout;
    protected View passwordLayout;
    protected EditText passwordEt;
    protected ImageView passwordVisibleIv;
    protected Button forgotBtn;

    
    /**
     * Fetched from the message handler in onViewCreated before initLoginViews runs, so it is set
     * before any platform button gets a click listener.
     */
    protected ThirdLoginPlatform thirdLoginHelper;

    
    /**
     * true means quick login (phone plus verification code) and false means account login
     * (password); initLoginViews sets it to true.
     */
    protected boolean directLogin = false;
    /**
     * Set by each loginWith method just before its platform flow starts, then sent as the event
     * value in loginComplete.
     */
    private String loginWay = "";
    /**
     * Set from the online parameter login_hide_button in onViewCreated; it must be set before
     * initTitleBar and initLoginViews read it.
     */
    private boolean hideLoginButton = false;
    /**
     * Looked up near the end of initLoginViews; the confirm button and every platform button check
     * it before doing anything.
     */
    protected CheckBox agreeCheckBox;

    
    /**
     * Any code other than "CN" (case ignored) switches to account (password) login and hides the
     * login-way tabs; the only caller here passes "ES", so this always fires there.
     */
    private void hideAccountLoginOutsideChina(String isoCodeChina) {
        if (!"CN".equalsIgnoreCase(isoCodeChina)) {
            loginDirect(false);
            tabLayout.setHideAccoutLogin();
        }
    }

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    /**
     * Login goes ahead only once the agreement box is ticked; otherwise a long toast with the tip
     * string is shown and nothing is sent.
     */
    @Override
    public void confirmBtnClick() {
        if (!agreeCheckBox.isChecked()) {
            Toast.makeText(getActivity(), getString(R.string.lingji_login_fragment_tip), Toast.LENGTH_LONG).show();
        } else {
            doLogin();
        }
    }

    /**
     * Adds the password field to the fields whose soft keyboard the base method hides.
     */
    @Override
    protected void hideKeyboard() {
        super.hideKeyboard();
        inputMethodManager.hideSoftInputFromWindow(passwordEt.getWindowToken(), 0);
    }

    @Override
    public View getFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvavan_login_frag, container, false);
    }

    /**
     * Unlike the QQ, Weibo and WeChat paths, no progress dialog is shown here; the result comes
     * back through loginComplete, and activity results reach the helper through onActivityResult.
     */
    protected void loginWithFacebook() {
        loginWay = "fackBook";
        thirdLoginHelper.fackBookHandle(getActivity(), this);
    }

    /**
     * Called once from onViewCreated, after thirdLoginHelper has been set.
     */
    protected void initLoginViews(View rootView) {
        confirmButton.setText(R.string.talvavan_login_login_text);
        appIconIv = rootView.findViewById(R.id.talvavan_login_app_icon_iv);
        tabLayout = rootView.findViewById(R.id.talvavan_login_tab);
        tabLayout.setWayChange(this);
        passwordLayout = rootView.findViewById(R.id.talvavan_login_password_layout);
        passwordEt = rootView.findViewById(R.id.talvavan_login_password_et);
        passwordVisibleIv = rootView.findViewById(R.id.talvavan_login_password_iv);
        passwordVisibleIv.setOnClickListener(this);
        forgotBtn = rootView.findViewById(R.id.talvavan_login_forgot_btn);
        forgotBtn.setOnClickListener(this);
        otherLoginLine = rootView.findViewById(R.id.talvavan_login_other_line);
        wxLoginBtn = rootView.findViewById(R.id.talvavan_login_other_wx_btn);
        wxLoginBtn.setOnClickListener(this);
        qqLoginBtn = rootView.findViewById(R.id.talvavan_login_other_qq_btn);
        qqLoginBtn.setOnClickListener(this);
        weiboLoginBtn = rootView.findViewById(R.id.talvavan_login_other_weibo_btn);
        weiboLoginBtn.setOnClickListener(this);
        facebookLoginBtn = rootView.findViewById(R.id.talvavan_login_other_facebook_btn);
        facebookLoginBtn.setOnClickListener(this);
        googleLoginBtn = rootView.findViewById(R.id.talvavan_login_other_google_btn);
        googleLoginBtn.setOnClickListener(this);

        // When isGm is true the WeChat, QQ and Weibo buttons are hidden, otherwise the Facebook
        // and Google buttons; the delegate checks below can only hide more, never show one again.
        if (LoginMsgHandler.getMsgHandler().getMsgClick().isGm()) {
            wxLoginBtn.setVisibility(View.GONE);
            qqLoginBtn.setVisibility(View.GONE);
            weiboLoginBtn.setVisibility(View.GONE);
        } else {
            facebookLoginBtn.setVisibility(View.GONE);
            googleLoginBtn.setVisibility(View.GONE);
        }

        LoginDelegate msgClick = this.msgClick;
        if (msgClick != null) { //平台登录设置
            boolean wxEnable = msgClick.enableWXLogin(getActivity());
            boolean qqEnable = msgClick.enableQQLogin(getActivity());
            boolean wbEnable = msgClick.enableWeiboLogin(getActivity());
            boolean facebookEnable = msgClick.enableFacebookLogin(getActivity());
            boolean googleEnable = msgClick.enableGoogleLogin(getActivity());
            //当全部登录没启用的时候，影藏其他登录方式
            if (!wxEnable && !qqEnable && !wbEnable && !facebookEnable && !googleEnable) {
                otherLoginLine.setVisibility(View.GONE);
                wxLoginBtn.setVisibility(View.GONE);
                qqLoginBtn.setVisibility(View.GONE);
                weiboLoginBtn.setVisibility(View.GONE);
                facebookLoginBtn.setVisibility(View.GONE);
                googleLoginBtn.setVisibility(View.GONE);
            }
            //具体某个平台显示或者不显示
            if (!wxEnable) {
                wxLoginBtn.setVisibility(View.GONE);
            }
            if (!qqEnable) {
                qqLoginBtn.setVisibility(View.GONE);
            }
            if (!wbEnable) {
                weiboLoginBtn.setVisibility(View.GONE);
            }
            if (!facebookEnable) {
                facebookLoginBtn.setVisibility(View.GONE);
            }
            if (!googleEnable) {
                googleLoginBtn.setVisibility(View.GONE);
            }
        }
        // The screen opens in quick-login mode; the tab layout is told first so its tab matches,
        // then the input views are switched.
        directLogin = true;
        tabLayout.setDirectLogin(directLogin);
        updateLoginModeView();

        // With no package manager the icon is hidden and the method returns at once.
        PackageManager pm = getActivity().getPackageManager();
        if (pm == null) {
            appIconIv.setVisibility(View.GONE);
            return;
        }
        // Failure to load the icon is only logged, and setup continues.
        try {
            Drawable appIcon = pm.getApplicationIcon(getActivity().getPackageName());
            appIconIv.setImageDrawable(appIcon);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With the online flag set, forgot-password and the account-login tab are hidden, matching
        // the empty register text in initTitleBar.
        if (hideLoginButton) {
            forgotBtn.setVisibility(View.GONE);
            tabLayout.setHideAccoutLogin();
        }

        // When isGm is true the helper gets ES, which is not CN, so the screen switches to account
        // login and hides the tabs; the area button is hidden and ES is saved as the location with
        // the current time.
        if (this.msgClick != null && this.msgClick.isGm()) {
            hideAccountLoginOutsideChina("ES");
            areaButton.setVisibility(View.GONE);
            LoginLocationRecorder.saveLocation(getActivity(), "ES", System.currentTimeMillis());
        }
        agreeCheckBox = rootView.findViewById(R.id.talvavan_quick_checkbox);
        TextView tv1 = rootView.findViewById(R.id.talvavan_quick_privacy_text1);
        TextView tv2 = rootView.findViewById(R.id.talvavan_quick_privacy_text2);
        // The first privacy text opens the privacy screen with index 1 and the second with index
        // 2.
        tv1.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                LoginMsgHandler.getMsgHandler().getMsgClick().goToPrivacyActivity(getActivity(), 1);
            }
        });
        tv2.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                LoginMsgHandler.getMsgHandler().getMsgClick().goToPrivacyActivity(getActivity(), 2);
            }
        });
    }


    /**
     * Called by the platform helpers. Null info means the flow ended without a user, so only the
     * progress dialog is dismissed. Otherwise the way and a success event are logged, and the info
     * goes to loginApi.thirdLoginHandle.
     */
    @Override
    public void loginComplete(ThirdUserInFo info) {
        if (info == null) {
            loginApi.dismissDialog();
        } else {
            StatisticsHelper.onEvent(getActivity(), "plug_login_way", loginWay);

            StatisticsHelper.onEvent(getActivity(), "plug_login_success");
            loginApi.thirdLoginHandle(getActivity(), info);
        }
    }
    
    /**
     * Called from the tab layout and from hideAccountLoginOutsideChina; it stores the mode,
     * redraws the inputs and logs which tab was chosen.
     */
    @Override
    public void loginDirect(boolean isDirect) {
        directLogin = isDirect;
        updateLoginModeView();
        if (directLogin) {
            StatisticsHelper.onEvent(getActivity(), "plug_login_btn", "点击快捷登录");
        } else {
            StatisticsHelper.onEvent(getActivity(), "plug_login_btn", "点击账号登录");
        }
    }

    protected void loginWithGoogle() {
        loginWay = "google";
        thirdLoginHelper.googleHandle(getActivity(), this);
    }

    
    /**
     * directLogin is passed along so loginApi knows whether the second value is a password or a
     * verification code.
     */
    protected void doLogin() {
        String password = "";
        String phone = "";
        if (!directLogin) { //密码登录
            password = passwordEt.getText().toString().trim();
            phone = getFinalPhone();
            if (phone.contains("@") && phone.contains(".")) {
                phone = getPhone();
            }
        } else {    //快速登录
            // In quick mode the verification code travels in the password slot.
            password = verifyEdit.getText().toString().trim();
            phone = getFinalPhone();
        }
        
        loginApi.loginHandle(getActivity(), phone, password, isChina(), directLogin);
    }

    protected void loginWithQQ() {
        loginWay = "QQ";
        // The progress dialog is shown before the platform flow starts; loginComplete with null
        // info dismisses it.
        loginApi.showDialog(getActivity());
        thirdLoginHelper.qqLoginHandle(getActivity(), this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After the base class, every result is passed to both the Facebook and Google singletons.
        super.onActivityResult(requestCode, resultCode, data);

        //facebook、google登录回调
        FacebookLogin.getInstance().onActivityResult(requestCode, resultCode, data);
        GoogleLogin.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        // The base class handles its own views first. The eye icon flips the shared
        // passwordVisible flag, and each platform button needs the agreement box, just as
        // confirmBtnClick does.
        super.onClick(view);
        if (view == passwordVisibleIv) {
            passwordVisible = !passwordVisible;
            setPasswordVisiblity();
        } else if (view.getId() == R.id.talvavan_login_forgot_btn) {
            StatisticsHelper.onEvent(getActivity(), "plug_login_btn", "忘记密码");
            hideKeyboard();
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.talvavan_login_login_tip_title);
            builder.setItems(getResources().getStringArray(R.array.talvavan_forgot_pass_array), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // List item 0 goes to goForgot and any other item to goEmailForgot; with no
                    // delegate the choice does nothing.
                    if (which == 0) {
                        if (msgClick != null) {
                            msgClick.goForgot(getActivity());
                        }
                    } else {
                        if (msgClick != null) {
                            msgClick.goEmailForgot(getActivity());
                        }
                    }
                }
            });
            builder.show();
        } else if (view == wxLoginBtn) {
            if (!agreeCheckBox.isChecked()) {
                Toast.makeText(getActivity(), getString(R.string.lingji_login_fragment_tip), Toast.LENGTH_LONG).show();
            } else {
                loginWithWeChat();
            }
        } else if (view == qqLoginBtn) {
            if (!agreeCheckBox.isChecked()) {
                Toast.makeText(getActivity(), getString(R.string.lingji_login_fragment_tip), Toast.LENGTH_LONG).show();
            } else {
                loginWithQQ();
            }
        } else if (view == weiboLoginBtn) {
            if (!agreeCheckBox.isChecked()) {
                Toast.makeText(getActivity(), getString(R.string.lingji_login_fragment_tip), Toast.LENGTH_LONG).show();
            } else {
                loginWithWeibo();
            }
        } else if (view == facebookLoginBtn) {
            if (!agreeCheckBox.isChecked()) {
                Toast.makeText(getActivity(), getString(R.string.lingji_login_fragment_tip), Toast.LENGTH_LONG).show();
            } else {
                loginWithFacebook();
            }
        } else if (view == googleLoginBtn) {
            if (!agreeCheckBox.isChecked()) {
                Toast.makeText(getActivity(), getString(R.string.lingji_login_fragment_tip), Toast.LENGTH_LONG).show();
            } else {
                loginWithGoogle();
            }
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The parameter defaults to false; only the exact string true hides the register and
        // account-login controls.
        if ("true".equals(OnlineParamManager.getInstance().getKey(getActivity(), "login_hide_button", "false"))) {
            hideLoginButton = true;
        }
        initTitleBar();
        thirdLoginHelper = LoginMsgHandler.getMsgHandler().getMsgClick().getThirdLoginHelper();
        initLoginViews(view);
        

        StatisticsHelper.onEvent(getActivity(), "plug_enter_login");

    }

    /**
     * Account mode uses a text keyboard so emails can be typed, shows the password row and clears
     * it. Quick mode uses a phone keyboard, shows the verify row, shows the picture row only when
     * picVisible is set, and clears the code. Both modes reapply password visibility.
     */
    protected void updateLoginModeView() {
        if (!directLogin) {//账号登录（密码登录）
            phoneEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            phoneEdit.setHint(R.string.talvavan_login_hint_phone2);

            picLayout.setVisibility(View.GONE);
            passwordLayout.setVisibility(View.VISIBLE);
            verifyLayout.setVisibility(View.GONE);

            passwordEt.setHint(R.string.talvavan_login_hint_password_1);
            passwordEt.setText("");
            setPasswordVisiblity();
        } else {//快速登录
            phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
            phoneEdit.setHint(R.string.talvavan_login_hint_phone);

            if (picVisible) {
                picLayout.setVisibility(View.VISIBLE);
            } else {
                picLayout.setVisibility(View.GONE);
            }
            passwordLayout.setVisibility(View.GONE);
            verifyLayout.setVisibility(View.VISIBLE);

            verifyEdit.setHint(R.string.talvavan_login_hint_quick_number);
            verifyEdit.setText("");
            setPasswordVisiblity();
        }
    }

    protected void initTitleBar() {
        // When hideLoginButton is set, the register text is empty and its click only logs an
        // event. The close action goes to the main screen and reports the skip when a delegate
        // exists, and it finishes the activity in every case.
        getLoginTitleBar().setLeftRight(hideLoginButton ? "" : getString(R.string.talvavan_login_login_regist_text), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsHelper.onEvent(getActivity(), "plug_login_btn", "点击注册");
                if (!hideLoginButton && msgClick != null) {
                    msgClick.goRegist(getActivity());
                }
            }
        }, getString(R.string.talvavan_login_login_skip_text2), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsHelper.onEvent(getActivity(), "plug_login_btn", "点击关闭");
                if (msgClick != null) {
                    msgClick.goAppMain(getActivity());
                    msgClick.clickSkip(getActivity());
                }
                getActivity().finish();
            }
        });
    }

    protected void loginWithWeibo() {
        // Like QQ and WeChat, this shows the progress dialog before handing off to the helper.
        loginWay = "微博";
        loginApi.showDialog(getActivity());
        thirdLoginHelper.weiboLoginHandle(getActivity(), this);
    }

    protected void loginWithWeChat() {
        loginWay = "微信";
        loginApi.showDialog(getActivity());
        thirdLoginHelper.wxLoginHandle(getActivity(), this);
    }

    @Override
    public void setPasswordVisiblity() {
        // Applies the shared passwordVisible flag to the password field and its eye icon.
        LoginUtils.setPasswordVisible(passwordEt, passwordVisibleIv, passwordVisible);
    }


    @Override
    public int getPageType() {
        return 1;
    }
}

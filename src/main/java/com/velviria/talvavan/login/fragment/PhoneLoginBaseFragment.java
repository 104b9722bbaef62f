/*
 * Abstract base for phone-number forms that need an SMS verification code. onViewCreated loads the
 * parallel country name, code and display arrays from resources. It then binds the views, builds a
 * country-picker popup whose item click picks the area code, and creates a 60-second resend
 * countdown. sendVerifyCode uses getPageType to decide whether to check account registration
 * first. When the server has asked for an image code, it instead sends the typed image code.
 * Subclasses supply confirmBtnClick and setPasswordVisiblity, and may override getPageType.
 */
package com.velviria.talvavan.login.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.base.BaseLoginFragment;
import com.velviria.talvavan.login.base.TipUtil;
import com.velviria.talvavan.login.check.InputValidator;
import com.velviria.talvavan.login.msg.LoginDelegate;
import com.velviria.talvavan.login.msg.LoginMsgHandler;
import com.velviria.talvavan.login.account.LoginManager2;
import com.velviria.talvavan.login.view.CountryListView;

public abstract class PhoneLoginBaseFragment extends BaseLoginFragment implements View.OnClickListener, LoginManager2.VerifyCodeCallback, AdapterView.OnItemClickListener {
    protected int areaCode;//区号
    protected Button areaButton;//切换区号的按钮
    /**
     * Index into all three country arrays. Index 0 is treated as the domestic case by isChina.
     */
    protected int countryIndex;//切换国家的id
    protected int[] countryCodes;//国家id数组
    protected String[] countryNames;//国家名数组
    protected String[] countryAreaShow;//国家信息示例

    protected View phoneLayout;
    protected EditText phoneEdit;//电话输入框

    protected View picLayout;
    protected EditText picEdit;
    protected ImageView picImage;
    /**
     * Server token received with the image challenge. It is sent back together with the typed
     * image code.
     */
    protected String picCode;
    /**
     * Within this class this flag is only ever set to true, by getPicVerifyCode. From then on
     * every code request goes through the image-code branch.
     */
    protected boolean picVisible = false;

    protected View verifyLayout;//验证码layout
    protected EditText verifyEdit;
    protected Button sendCodeButton;
    protected Button confirmButton;

    protected InputMethodManager inputMethodManager;

    protected boolean passwordVisible = false;//是否显示密码

    protected LoginDelegate msgClick;
    protected LoginManager2 loginApi;

    protected CountDownTimer countDownTimer;
    protected ScrollView scrollView;
    protected PopupWindow countryPopup;
    protected CountryListView countryList;
    protected Point screenSize;

    protected void hideKeyboard() {
        // The manager is fetched lazily from the activity, so this must run while the fragment is
        // attached.
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        }

        if (inputMethodManager == null) {
            return;
        }

        inputMethodManager.hideSoftInputFromWindow(phoneEdit.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(verifyEdit.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(picEdit.getWindowToken(), 0);
    }

    protected void initViews(View view) {
        oms.mmc.span.StatisticsHelper.onEvent(getActivity(), "1024_plug_enter_login_tianji ");
        scrollView = view.findViewById(R.id.talvavan_login_scroller_view);
        phoneLayout = view.findViewById(R.id.talvavan_login_phone_number_layout);
        phoneEdit = phoneLayout.findViewById(R.id.talvavan_login_phone_number_et);

        areaButton = phoneLayout.findViewById(R.id.talvavan_login_phone_number_area_btn);
        areaButton.setOnClickListener(this);
        // countryAreaShow must already be loaded, which onViewCreated does before calling
        // initViews.
        areaButton.setText(countryAreaShow[countryIndex]);

        picLayout = view.findViewById(R.id.talvavan_login_pic_layout);
        // The image-code row starts hidden and is shown only when getPicVerifyCode is called back.
        picLayout.setVisibility(View.GONE);
        picEdit = picLayout.findViewById(R.id.talvavan_login_picture_number_et);
        picImage = picLayout.findViewById(R.id.talvavan_login_picture_number_iv);
        picImage.setOnClickListener(this);

        verifyLayout = view.findViewById(R.id.talvavan_login_virfy_number_layout);
        verifyEdit = verifyLayout.findViewById(R.id.talvavan_login_virfy_number_et);

        sendCodeButton = verifyLayout.findViewById(R.id.talvavan_login_virfy_number_btn);
        sendCodeButton.setClickable(true);
        sendCodeButton.setEnabled(true);
        sendCodeButton.setOnClickListener(this);

        confirmButton = view.findViewById(R.id.talvavan_login_confirm_btn);
        confirmButton.setOnClickListener(this);
    }

    public String getFinalPhone() {
        // The first country uses the bare number. Any other prepends "00" plus the area code; for
        // example, area code 852 and "91234567" give "0085291234567".
        return isChina() ? getPhone() : (getPhonePrefix() + getPhone());
    }

    public String getPhone() {
        return phoneEdit.getText().toString().trim();
    }

    public String getPhonePrefix() {
        return "00" + String.valueOf(areaCode);
    }

    @Override
    public void getPicVerifyCode(Bitmap bitmap, String code) {
        // Callback from LoginManager2 when an image code is required. It shows the image, stores
        // the token and switches later requests to the image-code branch.
        picLayout.setVisibility(View.VISIBLE);
        picImage.setImageBitmap(bitmap);
        picVisible = true;
        picCode = code;

        TipUtil.getTipUtil().showMsg(getActivity(), R.string.talvavan_login_hint_quick_number3);
    }

    protected void sendVerifyCode(final int type) {
        // Type 1 requests a code straight away. Types 2 and 4 require that the account is not
        // registered, and type 3 requires that it is; each failing case shows its own tip and
        // stops.
        if (!picVisible) {
            if (type == 1) {
                loginApi.reqVerifyCode(getActivity(), null, null, getFinalPhone(), isChina(), this);
            } else {
                loginApi.reqAccountStatus(getActivity(), getFinalPhone(), new LoginManager2.RegistCheckCallback() {
                    @Override
                    public void hasRegist(boolean regist) {
                        TipUtil tipUtil = TipUtil.getTipUtil();
                        if (type == 2) {
                            if (regist) {
                                tipUtil.showMsg(getActivity(), R.string.talvavan_login_hint_register_fail);
                                return;
                            }
                        } else if (type == 3) {
                            if (!regist) {
                                tipUtil.showMsg(getActivity(), R.string.talvavan_login_hint_register_fail2);
                                return;
                            }
                        } else if (type == 4) {
                            if (regist) {
                                tipUtil.showMsg(getActivity(), R.string.talvavan_login_hint_register_fail3);
                                return;
                            }
                        }

                        // Reached when the registration check passes, and also for any type other
                        // than 2, 3 or 4, which skips the check.
                        loginApi.reqVerifyCode(getActivity(), null, null, getFinalPhone(), isChina(), PhoneLoginBaseFragment.this);
                    }
                });
            }
        } else {
            String pic = picEdit.getText().toString().trim();
            // In the image-code branch the phone format and the image code are validated first.
            // Either check failing ends the request before any network call.
            if (!InputValidator.phoneNumOK(getActivity(), isChina(), getFinalPhone()) || !InputValidator.picCodeOk(getActivity(),
                    pic)) {
                return;
            }
            loginApi.reqVerifyCode(getActivity(), picCode, pic, getFinalPhone(), isChina(), this);
        }
    }

    @Override
    public void hasSendCode() {
        // countDownTimer is created in onViewCreated, so this callback relies on the view having
        // been created.
        countDownTimer.start();

        TipUtil.getTipUtil().showMsg(getActivity(), R.string.talvavan_login_hint_password_7);
    }

    public boolean isChina() {
        return countryIndex == 0;
    }

    @Override
    public void onClick(View v) {
        if (v == areaButton) {
            hideKeyboard();
            // The popup is anchored at the bottom of the scroll view; its content and size were
            // set up in onViewCreated.
            countryPopup.showAtLocation(scrollView, Gravity.BOTTOM, 0, 0);

            oms.mmc.span.StatisticsHelper.onEvent(getActivity(), "plug_login_btn", "切换时区");

        } else if (v == sendCodeButton) {
            hideKeyboard();
            reqVerifyCode();

            oms.mmc.span.StatisticsHelper.onEvent(getActivity(), "plug_login_btn", "获取验证码");

        } else if (v == confirmButton) {
            hideKeyboard();
            confirmBtnClick();

            oms.mmc.span.StatisticsHelper.onEvent(getActivity(), "plug_login_btn", "登录");

        } else if (v == picImage) {
            hideKeyboard();

            // Tapping the image clears the typed code and asks for a new image. The result arrives
            // again through getPicVerifyCode.
            picEdit.setText("");
            loginApi.reqPicVerifyCode(getActivity(), this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginApi = new LoginManager2();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick and onFinish calls that would touch the button after
        // destruction.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes all three arrays, so the name, code and display arrays in resources
        // must have matching lengths and order.
        countryIndex = position;
        areaCode = countryCodes[countryIndex];
        areaButton.setText(countryAreaShow[countryIndex]);
        countryPopup.dismiss();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        msgClick = LoginMsgHandler.getMsgHandler().getMsgClick();

        countryNames = getActivity().getResources().getStringArray(R.array.talvavan_login_country_array);
        countryCodes = getActivity().getResources().getIntArray(R.array.talvavan_login_country_num_array);
        countryAreaShow = getActivity().getResources().getStringArray(R.array.talvavan_login_country_show_array);
        countryIndex = 0;
        // The default selection is the first country, matching isChina.
        areaCode = countryCodes[countryIndex];

        initViews(view);

        // The popup and list are built only once and reused if the view is created again, but the
        // list is re-bound to this fragment and the new names each time.
        if (countryPopup == null) {
            screenSize = new Point();
            getActivity().getWindowManager().getDefaultDisplay().getSize(screenSize);
            countryPopup = new PopupWindow();
            countryPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            // Half the screen height; for example, a display 1920 pixels tall gives a 960-pixel
            // popup.
            countryPopup.setHeight((int) (screenSize.y * .5f));
            countryPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            countryPopup.setFocusable(true);
            countryPopup.setOutsideTouchable(true);
        }
        if (countryList == null) {
            countryList = new CountryListView(getActivity());
        }
        countryList.setItemClick(this);
        countryList.setItems(countryNames);
        countryPopup.setContentView(countryList);

        // Counts down 60 seconds in one-second ticks. The button stays disabled and shows the
        // seconds left until onFinish re-enables it and restores its label.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendCodeButton.setClickable(false);
                sendCodeButton.setEnabled(false);
                // Integer division rounds down; for example, 59400 ms shows 59.
                long temp = millisUntilFinished / 1000;
                sendCodeButton.setText(getString(R.string.talvavan_login_quick_send_code, String.valueOf(temp)));
            }

            @Override
            public void onFinish() {
                sendCodeButton.setClickable(true);
                sendCodeButton.setEnabled(true);
                sendCodeButton.setText(R.string.talvavan_login_quick_number_text);
            }
        };
    }

    public void reqVerifyCode() {
        // The page type picks the registration rule applied in sendVerifyCode.
        sendVerifyCode(getPageType());
    }

    public abstract void confirmBtnClick();

    /**
     * The default of 1 sends the code without checking registration.
     */
    public int getPageType() {
        return 1;
    }

    public abstract void setPasswordVisiblity();
}

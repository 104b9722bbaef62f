/*
 * Configures and shows the one-key phone login dialog from the ShanYan SDK, falling back to
 * QuickLoginFragment. getDefaultDialogLoginUiConfigBuilder returns an unbuilt builder with the
 * dialog's look, privacy text and an "other methods" link. That link closes the SDK page and
 * routes to the delegate's goLoginDialog. showQuickLoginDialog passes a successful result's "data"
 * to the account LoginManager2. A non-zero code, bad JSON or an SDK error opens the phone login
 * dialog instead.
 */
package com.velviria.talvavan.login.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.account.ActivityStack;
import com.velviria.talvavan.login.fragment.QuickLoginFragment;
import com.velviria.talvavan.login.msg.LoginManager2;

import java.lang.ref.WeakReference;

import oms.mmc.shanyan.ShanYanLogin;
import oms.mmc.util.AppUtils;
import oms.mmc.util.DisplayUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginDialogHelper {

    /**
     * 获取弹窗登录界面的默认配置
     */
    public static ShanYanUIConfig.Builder getDefaultDialogLoginUiConfigBuilder(final Context context) {
        // Drawables are loaded from the given context's resources, and the logo is the app's own
        // icon.
        Drawable authBGImg = context.getResources().getDrawable(R.drawable.talvavan_login_dialog_bg);
        Drawable authNavReturnImg = context.getResources().getDrawable(R.drawable.talvavan_login_close);
        Drawable logBtnImg = context.getResources().getDrawable(oms.mmc.shanyan.R.drawable.shanyan_login_btn_bg);
        final Drawable logoImg = AppUtils.getApplicationIcon(context);
        int numberColor = Color.parseColor("#000000");
        int logBtnTextColor = Color.parseColor("#FFFFFF");
        int logBtnTextColor2 = Color.parseColor("#000000");
        TextUtils.isEmpty(AppUtils.getAppName(context));
        // The "other ways to log in" link is added as a custom view. Its 180dp top margin is
        // turned into pixels by DisplayUtils.dip2px, and it is centred horizontally in a
        // RelativeLayout.
        TextView textView = new TextView(context);
        textView.setText("其他方式登录");
        textView.setTextColor(logBtnTextColor2);
        // Padding is given in raw pixels here, unlike the margin, which goes through the dip
        // conversion.
        textView.setPadding(0, 20, 0, 20);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, DisplayUtils.dip2px(context, 180.0f), 0, 0);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        textView.setLayoutParams(layoutParams);
        // The builder is returned without calling build(), so callers can still override single
        // settings.
        return new ShanYanUIConfig.Builder()
                // 设置授权界面页面背景图片
                .setAuthBGImgPath(authBGImg)
                // 设置状态栏隐藏
                .setStatusBarHidden(true)
                // 设置授权界面导航返回(X)的图标
                .setNavReturnImgPath(authNavReturnImg)
                // 设置授权界面导航返回图标的宽
                .setNavReturnBtnWidth(20)
                // 设置授权界面导航返回图标的高
                .setNavReturnBtnHeight(20)
                // 设置授权界面导航栏的标题文本
                .setNavText("")
                // 设置授权界面导航栏是否隐藏
                .setAuthNavHidden(false)
                // 设置授权界面导航返回图标的横向偏移量
                .setNavReturnBtnOffsetX(10)
                // 设置授权界面logo图标
                .setLogoImgPath(logoImg)
                // 设置授权界面logo的宽
                .setLogoWidth(60)
                // 设置授权界面logo的高
                .setLogoHeight(60)
                // 设置授权界面logo的纵向偏移量
                .setLogoOffsetY(0)
                // 设置授权界面logo是否隐藏
                .setLogoHidden(false)
                // 设置手机号字段文本颜色
                .setNumberColor(numberColor)
                // 设置授权界面手机号字段的纵向偏移量
                .setNumFieldOffsetY(80)
                // 设置手机号字段字体大小
                .setNumberSize(20)
                // 设置登录按钮的文本
                .setLogBtnText("    本机号码一键登录    ")
                // 设置登录按钮文本的颜色
                .setLogBtnTextColor(logBtnTextColor)
                // 设置登录按钮的背景
                .setLogBtnImgPath(logBtnImg)
                // 设置登录按钮的纵向偏移量
                .setLogBtnOffsetY(130)
                // 设置登录按钮文字大小
                .setLogBtnTextSize(17)
                // 设置登录按钮的高度
                .setLogBtnHeight(40)
                .addCustomView(textView, false, false, new ShanYanCustomInterface() {
                    @Override
                    public void onClick(Context context, View view) {
                        // Closes the SDK's authorisation page before opening the alternative
                        // login.
                        com.chuanglan.shanyan_sdk.OneKeyLoginManager.getInstance().finishAuthActivity();
                        FragmentActivity activity = null;
                        // Keeps the last FragmentActivity that the stack iteration yields. If
                        // there is none, activity stays null and null is passed on.
                        for (WeakReference<Activity> weakReference : ActivityStack.getInstance().getStack()) {
                            if (weakReference.get() instanceof FragmentActivity) {
                                activity = (FragmentActivity) weakReference.get();
                            }
                        }
                        LoginManager2.getMsgHandler().getMsgClick().goLoginDialog(activity);
                    }
                })
                .setAppPrivacyColor(Color.parseColor("#000000"), Color.parseColor("#4876FF"))
                .setPrivacyOffsetBottomY(12)
                .setPrivacyTextSize(12)
                .setAppPrivacyOne("服务协议", "1")
                .setAppPrivacyTwo("隐私协议", "1")
                .setCheckBoxHidden(false)
                .setPrivacyState(false)
                .setPrivacySmhHidden(true)
                .setPrivacyOffsetGravityLeft(true)
                .setPrivacyText("登录即代表您同意", "、", "、", "、", "")
                .setOperatorPrivacyAtLast(true)
                .setSloganHidden(true);
    }

    /**
     * The fragment is shown only when the context is a FragmentActivity. Otherwise nothing
     * appears.
     */
    public static void showPhoneLoginDialog(Context context) {
        QuickLoginFragment dialog = new QuickLoginFragment();
        if (context instanceof FragmentActivity) {
            dialog.show(((FragmentActivity) context).getSupportFragmentManager(), QuickLoginFragment.class.getSimpleName());
        }
    }

    public static void showQuickLoginDialog(final Context context) {
        // Reads the builder that ShanYanLogin currently holds and sets it back before showing the
        // dialog.
        ShanYanUIConfig.Builder shanYanDialogUIConfigBuilder = ShanYanLogin.getInstance().getShanYanDialogUIConfigBuilder();
        ShanYanLogin.getInstance().setShanYanDialogUIConfigBuilder(shanYanDialogUIConfigBuilder);
        // The context must be an Activity, or the cast throws before anything is shown.
        ShanYanLogin.getInstance().showQuickLoginDialog((Activity) context, new ShanYanLogin.LoginListener() {
            @Override
            public void onSuccess(String token, String json) {
                try {
                    JSONObject data = new JSONObject(json);
                    // A missing "code" throws JSONException, which falls into the catch below and
                    // also opens the phone login dialog.
                    int code = data.getInt("code");
                    if (code == 0) {
                        // Uses the account package's LoginManager2, not the msg one, and hands it
                        // the "data" string.
                        new com.velviria.talvavan.login.account.LoginManager2(true)
                                .loginResultHandle(context, data.getString("data"));
                    } else {
                        // 登录失败
                        LoginDialogHelper.showPhoneLoginDialog(context);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LoginDialogHelper.showPhoneLoginDialog(context);
                }
            }

            @Override
            public void onError(String error) {
                LoginDialogHelper.showPhoneLoginDialog(context);
            }
        });
    }
}

package com.velviria.talvavan.login.fragment;

import static oms.mmc.testsupport.Views.usable;
import static oms.mmc.testsupport.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static oms.mmc.testsupport.Views.findText;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.account.LoginLocationRecorder;
import com.velviria.talvavan.login.msg.LoginMsgHandler;
import com.velviria.talvavan.login.ui.LoginDisplayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import oms.mmc.app.eightcharacters.activity.BaZiMainActivity;
import oms.mmc.app.eightcharacters.tools.PrivacyPreferences;
import stubs.server.LoginRoutes;
import stubs.server.ReplacementServer;

/**
 * From the "Me" tab: a new phone registers with a code and a password, which signs
 * in and opens the profile with the new user's phone, where a nickname is saved; at the password
 * login an empty phone field and a wrong password are refused with the code's messages, the right
 * one signs in, and the login broadcast switches the "Me" tab header to the saved nickname.
 * A forgotten password is reset on the phone page of "忘记密码" with the SMS code and the new
 * password typed twice (a mismatch is refused); the new password then signs in. The e-mail page of
 * "忘记密码" resets an e-mail account's password with the mailed code.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterAndLoginTest {

    private static final String PHONE = "13700001111";
    private static final String EMAIL = "li.ming@example.com";

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        LoginRoutes.register(ReplacementServer.start(RuntimeEnvironment.getApplication()));
        PrivacyPreferences.getInstance().saveIsAgreePrivacy(true);
        // the device is in mainland China: phone registration
        LoginLocationRecorder.saveLocation(RuntimeEnvironment.getApplication(), "CN", System.currentTimeMillis());
        LoginMsgHandler.getMsgHandler().quit(RuntimeEnvironment.getApplication());
    }

    @After
    public void signOut() {
        LoginMsgHandler.getMsgHandler().quit(RuntimeEnvironment.getApplication());
    }

    @Test
    public void registerThenLogInShowsTheNicknameOnTheMeTab() {
        ActivityController<BaZiMainActivity> main = Robolectric.buildActivity(BaZiMainActivity.class).setup();
        View home = main.get().getWindow().getDecorView();
        click(findText(home, "我的"));
        TextView header = home.findViewById(oms.mmc.app.eightcharacters.R.id.bazi_usertip_tv);
        assertEquals("登录", header.getText().toString());

        // the header opens the one-tap login; the user picks another way, then registration
        usable(home.findViewById(oms.mmc.app.eightcharacters.R.id.bazi_applayout_pc)).performClick();
        Activity quick = next();
        usable(quick.findViewById(R.id.talvavan_quick_other_btn)).performClick();
        Activity login = next();
        usable(login.findViewById(R.id.talvavan_login_left_text_btn)).performClick();
        Activity register = next();
        type(register, R.id.talvavan_login_phone_number_et, PHONE);
        usable(register.findViewById(R.id.talvavan_login_virfy_number_btn)).performClick();
        waitFor(() -> "验证码已发送".equals(toast()));
        type(register, R.id.talvavan_login_virfy_number_et, LoginRoutes.VERIFY_CODE);
        type(register, R.id.talvavan_login_password_et, "abc123");
        usable((CheckBox) register.findViewById(R.id.talvavan_login_accept_ck)).setChecked(true);
        usable(register.findViewById(R.id.talvavan_login_confirm_btn)).performClick();
        waitFor(register::isFinishing);
        assertEquals("注册成功", toast());
        Activity profile = next(); // the profile page registration opens, with the user it loads
        TextView phone = profile.findViewById(R.id.talvavan_profile_phone_tv);
        waitFor(() -> PHONE.contentEquals(phone.getText()));
        assertTrue(LoginMsgHandler.getMsgHandler().isLogin());
        type(profile, R.id.talvavan_profile_nick_name_et, "小明");
        usable(profile.findViewById(R.id.talvavan_profile_save_btn)).performClick();
        waitFor(() -> "资料已保存".equals(toast()));

        // password login: empty phone, wrong password, right password
        usable((CheckBox) login.findViewById(R.id.talvavan_quick_checkbox)).setChecked(true);
        usable(login.findViewById(R.id.talvavan_login_confirm_btn)).performClick();
        assertEquals("请输入手机号", toast());
        usable(login.findViewById(R.id.talvavan_login_account_login_layout)).performClick();
        type(login, R.id.talvavan_login_phone_number_et, PHONE);
        type(login, R.id.talvavan_login_password_et, "abc999");
        usable(login.findViewById(R.id.talvavan_login_confirm_btn)).performClick();
        waitFor(() -> "账号或密码错误".equals(toast()));
        type(login, R.id.talvavan_login_password_et, "abc123");
        usable(login.findViewById(R.id.talvavan_login_confirm_btn)).performClick();
        waitFor(login::isFinishing);
        assertTrue(LoginMsgHandler.getMsgHandler().isLogin());
        assertEquals("小明", header.getText().toString());
    }

    @Test
    public void aForgottenPasswordIsResetWithTheSmsCode() throws Exception {
        // an account that signed up by SMS code with a password the user has forgotten
        ReplacementServer server = ReplacementServer.start(RuntimeEnvironment.getApplication());
        new OkHttpClient().newCall(new Request.Builder().url(server.getUrl() + "/auth/user/quick")
                .post(new FormBody.Builder().add("phone", PHONE).add("code", LoginRoutes.VERIFY_CODE)
                        .add("password", "old111").build()).build()).execute().close();
        new OkHttpClient().newCall(new Request.Builder().url(server.getUrl() + "/auth/user")
                .post(new FormBody.Builder().add("email", EMAIL).add("code", LoginRoutes.VERIFY_CODE)
                        .add("password", "old111").build()).build()).execute().close();

        // the login screen opens
        Bundle args = new Bundle();
        args.putBoolean(LoginDisplayActivity.FRAGMENT_IS_LOGIN, true);
        Activity login = Robolectric.buildActivity(LoginDisplayActivity.class, LoginDisplayActivity.getDisplayIntent(
                RuntimeEnvironment.getApplication(), LoginFragment.class, args)).setup().get();
        usable(login.findViewById(R.id.talvavan_login_forgot_btn)).performClick();
        usable(ShadowAlertDialog.getLatestAlertDialog().getListView()).performItemClick(null, 0, 0); // 通过手机找回
        Activity forget = next();
        type(forget, R.id.talvavan_login_phone_number_et, PHONE);
        usable(forget.findViewById(R.id.talvavan_login_virfy_number_btn)).performClick();
        waitFor(() -> "验证码已发送".equals(toast()));
        type(forget, R.id.talvavan_login_virfy_number_et, LoginRoutes.VERIFY_CODE);
        View first = forget.findViewById(R.id.talvavan_login_password_layout1);
        View second = forget.findViewById(R.id.talvavan_login_password_layout2);
        EditText firstPassword = first.findViewById(R.id.talvavan_login_password_et);
        usable(firstPassword).setText("abcdefghijklmnopq-rst"); // letters and digits only, 18 at most
        assertEquals("abcdefghijklmnopqr", firstPassword.getText().toString());
        usable((EditText) first.findViewById(R.id.talvavan_login_password_et)).setText("new222");
        usable((EditText) second.findViewById(R.id.talvavan_login_password_et)).setText("new333");
        usable(forget.findViewById(R.id.talvavan_login_confirm_btn)).performClick();
        assertEquals("两次输入的密码不一致", toast());
        usable((EditText) second.findViewById(R.id.talvavan_login_password_et)).setText("new222");
        usable(forget.findViewById(R.id.talvavan_login_confirm_btn)).performClick();
        waitFor(forget::isFinishing);
        assertEquals("密码重置成功", toast());

        usable(login.findViewById(R.id.talvavan_login_forgot_btn)).performClick();
        usable(ShadowAlertDialog.getLatestAlertDialog().getListView()).performItemClick(null, 1, 1); // 通过邮箱找回
        Activity byEmail = next();
        type(byEmail, R.id.talvavan_login_phone_number_et, EMAIL);
        usable(byEmail.findViewById(R.id.talvavan_login_virfy_number_btn)).performClick();
        waitFor(() -> "已发送验证码到邮件".equals(toast()));
        type(byEmail, R.id.talvavan_login_virfy_number_et, LoginRoutes.VERIFY_CODE);
        type(byEmail, R.id.talvavan_login_password_et, "mail444");
        usable(byEmail.findViewById(R.id.talvavan_login_confirm_btn)).performClick();
        waitFor(() -> "密码找回成功，请用新密码登录".equals(toast()));

        usable(login.findViewById(R.id.talvavan_login_account_login_layout)).performClick();
        usable((CheckBox) login.findViewById(R.id.talvavan_quick_checkbox)).setChecked(true);
        type(login, R.id.talvavan_login_phone_number_et, PHONE);
        type(login, R.id.talvavan_login_password_et, "new222");
        usable(login.findViewById(R.id.talvavan_login_confirm_btn)).performClick();
        waitFor(login::isFinishing);
        assertTrue(LoginMsgHandler.getMsgHandler().isLogin());
        assertEquals(PHONE, LoginMsgHandler.getMsgHandler().getPhone());
    }

    @Test
    public void aLongNewPasswordWithASymbolOnTheModifyPasswordPageIsCutToEighteenLettersAndDigits() {
        Activity modify = Robolectric.buildActivity(LoginDisplayActivity.class, LoginDisplayActivity.getDisplayIntent(
                RuntimeEnvironment.getApplication(), ModifyPasswordFragment.class, new Bundle())).setup().get();
        EditText newPassword = modify.findViewById(R.id.talvavan_login_password_layout2)
                .findViewById(R.id.talvavan_login_password_et);
        usable(newPassword).setText("abcdefghijklmnopq-rst");
        assertEquals("abcdefghijklmnopqr", newPassword.getText().toString());
    }

    /** Opens the next login screen the app started. */
    private static Activity next() {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!LoginDisplayActivity.class.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(LoginDisplayActivity.class, intent).setup().get();
    }

    private static void type(Activity screen, int id, String text) {
        usable((EditText) screen.findViewById(id)).setText(text);
    }

    private static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private static void click(View view) {
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        usable(view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}

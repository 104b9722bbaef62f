package com.velviria.talvavan.login.fragment;

import static oms.mmc.testsupport.Views.usable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.msg.DefaultLoginDelegate;
import com.velviria.talvavan.login.msg.LoginManager2;
import com.velviria.talvavan.login.msg.LoginMsgHandler;
import com.velviria.talvavan.login.ui.LoginDisplayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubs.server.LoginRoutes;
import stubs.server.ReplacementServer;

/**
 * Log in: the login screen the app opens (goOldLogin: LoginFragment in quick mode) signs a
 * phone in with the SMS code; a wrong code shows the server's message and leaves the user out.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneCodeLoginTest {

    private static final String PHONE = "13912345678";

    private Application context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        LoginRoutes.register(ReplacementServer.start(context));
        LoginManager2.getMsgHandler().setMsgClick(new DefaultLoginDelegate());
        LoginManager2.getMsgHandler().quit(context);
    }

    private LoginDisplayActivity openLogin() {
        Bundle bundle = new Bundle();
        bundle.putBoolean(LoginDisplayActivity.FRAGMENT_IS_LOGIN, true);
        Intent intent = LoginDisplayActivity.getDisplayIntent(context, LoginFragment.class, bundle);
        ActivityController<LoginDisplayActivity> controller =
                Robolectric.buildActivity(LoginDisplayActivity.class, intent).setup();
        return controller.get();
    }

    private void askForCode(LoginDisplayActivity activity) throws InterruptedException {
        usable((EditText) activity.findViewById(R.id.talvavan_login_phone_number_et)).setText(PHONE);
        usable(activity.findViewById(R.id.talvavan_login_virfy_number_btn)).performClick();
        // the user waits for the code to be sent (the screen says so) before typing it
        waitUntil(() -> ShadowToast.shownToastCount() > 0);
    }

    private void typeAndLogin(LoginDisplayActivity activity, String code) {
        usable((EditText) activity.findViewById(R.id.talvavan_login_virfy_number_et)).setText(code);
        usable((CheckBox) activity.findViewById(R.id.talvavan_quick_checkbox)).setChecked(true);
        usable(activity.findViewById(R.id.talvavan_login_confirm_btn)).performClick();
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theRightCodeSignsThePhoneInAndAWrongOneShowsTheError() throws Exception {
        LoginDisplayActivity activity = openLogin();
        askForCode(activity);
        typeAndLogin(activity, "000000");
        waitUntil(() -> "验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("验证码错误", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertFalse(LoginMsgHandler.getMsgHandler().isLogin());

        typeAndLogin(activity, LoginRoutes.VERIFY_CODE);
        waitUntil(activity::isFinishing);
        assertTrue(LoginMsgHandler.getMsgHandler().isLogin());
        assertEquals(PHONE, LoginMsgHandler.getMsgHandler().getPhone());
        assertTrue(activity.isFinishing());
    }
}

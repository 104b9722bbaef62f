package com.velviria.talvavan.login.fragment;

import static oms.mmc.testsupport.Views.usable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import oms.mmc.shanyan.ShanYanLogin;
import stubs.server.LoginRoutes;
import stubs.server.ReplacementServer;

/**
 * Log in: the login screen the app opens (goOldLogin: LoginFragment in quick mode) signs a
 * phone in with the SMS code; a wrong code shows the server's message and leaves the user out.
 * The one-tap screen (goLogin) starts its carrier login once the phone permission is granted, not
 * when it is denied.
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

    @Test
    public void oneTapLoginStartsOnceWhenThePhonePermissionIsGranted() {
        LoginManager2.getMsgHandler().getMsgClick().goLogin(context);
        Intent intent = shadowOf(context).getNextStartedActivity();
        LoginDisplayActivity activity = Robolectric.buildActivity(LoginDisplayActivity.class, intent).setup().get();
        usable((CheckBox) activity.findViewById(R.id.talvavan_quick_checkbox)).setChecked(true);

        usable(activity.findViewById(R.id.talvavan_quick_login_btn)).performClick();
        answerPhonePermission(activity, PackageManager.PERMISSION_DENIED);
        assertEquals(0, loginScreensStarted(activity).size());
        assertFalse(activity.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        usable(activity.findViewById(R.id.talvavan_quick_login_btn)).performClick();
        answerPhonePermission(activity, PackageManager.PERMISSION_GRANTED);
        // one-tap login is not available here, so the one start falls back to the code login once
        assertTrue(ShadowToast.showedToast(ShanYanLogin.NOT_AVAILABLE + "，请用其他方式登录"));
        List<Intent> started = loginScreensStarted(activity);
        assertEquals(1, started.size());
        assertEquals(LoginFragment.class, started.get(0).getSerializableExtra(LoginDisplayActivity.FRAGMENT_CLASS));
        assertTrue(activity.isFinishing());
    }

    /** The login screens started since the last call (the permission prompt left out) */
    private static List<Intent> loginScreensStarted(LoginDisplayActivity activity) {
        List<Intent> started = new ArrayList<>();
        for (Intent next = shadowOf(activity).getNextStartedActivity(); next != null;
                next = shadowOf(activity).getNextStartedActivity()) {
            if (next.getComponent() != null && LoginDisplayActivity.class.getName().equals(next.getComponent().getClassName())) {
                started.add(next);
            }
        }
        return started;
    }

    private static void answerPhonePermission(LoginDisplayActivity activity, int answer) {
        ShadowLooper.idleMainLooper();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked.requestedPermissions[0]);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{answer});
        ShadowLooper.idleMainLooper();
    }
}

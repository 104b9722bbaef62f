/*
 * Generic host activity that shows one BaseLoginFragment whose class arrives in the intent. The
 * static helpers put the fragment Class as a Serializable extra and its arguments Bundle in the
 * intent. onCreate creates the fragment through its no-arg constructor, passes the bundle on as
 * its arguments and places it in the container. Activity results, back presses and restarts are
 * forwarded to that fragment. A FRAGMENT_IS_LOGIN flag inside the arguments bundle switches to the
 * login theme.
 */
package com.velviria.talvavan.login.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.base.BaseLoginActivity;
import com.velviria.talvavan.login.base.BaseLoginFragment;

import oms.mmc.app.fragment.BaseFragment;

/**
 * 登录显示界面
 */
@SuppressWarnings("all")
public class LoginDisplayActivity extends BaseLoginActivity {

    public static final String FRAGMENT_CLASS = "display_fragment_clazz";

    public static final String FRAGMENT_DATA = "display_fragment_data";

    public static final String FRAGMENT_IS_LOGIN = "display_fragment_is_login";

    /**
     * 获取 包装登录信息的Intent
     */
    public static Intent getDisplayIntent(Context context, Class<?> fragment, Bundle args) {
        Intent intent = new Intent(context, LoginDisplayActivity.class);
        intent.putExtra(FRAGMENT_DATA, args);
        // Class is Serializable, so it travels as an extra and is read back with
        // getSerializableExtra in onCreate.
        intent.putExtra(FRAGMENT_CLASS, fragment);
        return intent;
    }

    /**
     * 跳转
     */
    public static void goDisplay(Context context, Class<?> fragment, Bundle data) {
        Intent intent = getDisplayIntent(context, fragment, data);
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Launch failures are swallowed, and the caller gets no signal.
        try {
            context.startActivity(intent);
        } catch (Exception e) {

        }
    }

    /**
     * 跳转 - 带回调
     */
    public static void goDisplayWithResult(Activity context, Class<?> fragment, Bundle data, int requestCode) {
        Intent intent = getDisplayIntent(context, fragment, data);
        try {
            // The result returns to the passed activity's onActivityResult with this requestCode.
            context.startActivityForResult(intent, requestCode);
        } catch (Exception e) {

        }
    }

    /**
     * Unlike the three-argument overload, this one passes no arguments and lets launch exceptions
     * reach the caller.
     */
    public static void goDisplay(Context context, Class<?> fragment) {
        Intent intent = getDisplayIntent(context, fragment, null);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Assigned only in onCreate, after the fragment has been created and cast.
     */
    private BaseLoginFragment fragment;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards to the hosted fragment without calling super.
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The fragment returns true to consume the back press. On false the activity handles it
        // normally.
        if (!fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        Bundle data = intent.getBundleExtra(FRAGMENT_DATA);

        boolean isLogin = false;
        if (data != null) {
            // The login flag is read from the arguments bundle, not from the top-level intent
            // extras.
            isLogin = data.getBoolean(FRAGMENT_IS_LOGIN, false);
        }

        if (isLogin) {
            // Set before super.onCreate and setContentView, so the theme applies when the views
            // are inflated.
            setTheme(R.style.Talvavan_Login_Login_Theme);
        }

        if (getResources().getBoolean(R.bool.talvavan_login_status_text)) {
            Window window = getWindow();
            int apiVersion = android.os.Build.VERSION.SDK_INT;
            // On API 23 and above the light status bar flag gives dark icons. This call replaces
            // any other system UI flags.
            if (apiVersion >= 23) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else if (apiVersion >= 21) {
                // Below API 23 the light flag does not exist, so API 21 and 22 get an opaque grey
                // bar instead.
                window.setStatusBarColor(0xFF909090);
            }
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.talvavan_login_base_act);
        Class<?> fragmentClazz = (Class<?>) intent.getSerializableExtra(FRAGMENT_CLASS);
        if (fragmentClazz == null) {
            return;
        }
        BaseLoginFragment fragment;
        try {
            // Needs an accessible no-arg constructor. Otherwise the exception is caught and the
            // container stays empty.
            Object instance = fragmentClazz.newInstance();
            // The check is for BaseFragment, but the cast is to BaseLoginFragment. A BaseFragment
            // that is not a BaseLoginFragment throws at the cast, is caught below and returns.
            if (instance == null || !(instance instanceof BaseFragment)) {
                return;
            }
            fragment = this.fragment = (BaseLoginFragment) instance;
        } catch (Exception e) {
            return;
        }
        if (data != null) {
            fragment.setArguments(data);
        }
        // replace keeps a single fragment in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.talvavan_login_container, this.fragment).commit();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        fragment.onRestart();
    }
}

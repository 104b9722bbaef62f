/*
 * Shows a web page inside a JieYiWebFragment, driven by JieYiWebIntentParams passed under the
 * extra key "jieyi_web_intent_params". The static goBrowser overloads build those params and start
 * the activity, falling back to the system browser if the launch fails. onCreate finishes early
 * when the intent, params or URL is missing; otherwise it inflates the frame layout and installs
 * the fragment. Back presses and activity results are handed to that fragment.
 */
package com.velviria.lib.jieyizhuanqu.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velviria.lib.jieyizhuanqu.R;
import com.velviria.lib.jieyizhuanqu.bean.JieYiWebIntentParams;
import com.velviria.lib.jieyizhuanqu.core.ApiConfig;
import com.velviria.lib.jieyizhuanqu.core.JieYiManager;
import com.velviria.lib.jieyizhuanqu.page.fragment.JieYiWebFragment;
import com.velviria.lib.jieyizhuanqu.ui.base.JieYiBaseActivity;

import oms.mmc.app.fragment.BaseFragment;
import oms.mmc.pay.MMCPayActivity;
import oms.mmc.pay.util.PayLogger;
import oms.mmc.util.BrowserUtils;
import oms.mmc.util.LogUtils;

public class JieYiDetailActivity extends JieYiBaseActivity {
    /**
     * Uses the simple name of MMCPayActivity, so log lines from this class appear under that tag.
     */
    public static final String TAG = MMCPayActivity.class.getSimpleName();

    /**
     * Set only by showWebFragment, after every onCreate check has passed. It stays null if the
     * activity finished early.
     */
    protected JieYiWebFragment fragment;

    /**
     * 加载一个url的fragment
     */
    protected void  showWebFragment(JieYiWebIntentParams params) {
        fragment = JieYiWebFragment.newInstance(params);
        replaceFragmentNo(R.id.com_velviria_frame_container, fragment);
    }

    @Override
    protected void bindTitleView(TextView tvTitle) {
    }

    @Override
    protected void bindUserManagerButton(Button btnUserManager) {
        btnUserManager.setText(R.string.jieyi_userinfo_manager);
        btnUserManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JieYiManager.getInstant().getClickListener().launchUserManager(getActivity());
                ApiConfig.getJieYiLogTag("点击用户管理");
            }
        });
    }

    @Override
    protected void bindCloseButton(Button btnClose) {
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Guards the delegations below, so an activity that exited onCreate before showing the
     * fragment does not dereference null.
     */
    protected boolean hasWebFragment() {
        return fragment != null && (fragment instanceof BaseFragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super is not called, so results reach only the fragment.
        if (hasWebFragment()) fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (hasWebFragment()) {
            // When the fragment reports true (for example, it consumed the press itself), the
            // activity stays open. Otherwise the default back handling runs.
            final boolean handled = fragment.onBackPressed();
            if (handled) return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestTopView(false);
        requestFloatTopView(false);

        final Intent intent = getIntent();
        if (intent == null) {
            PayLogger.i(TAG, "intent 必须不能为空");
            finish();
            return;
        }

        // The key must match the one goBrowser writes, or params is null and the activity closes.
        final JieYiWebIntentParams params = intent.getParcelableExtra("jieyi_web_intent_params");
        if (params == null) {
            PayLogger.i(TAG, "WebIntentParams 必须不能为空");
            finish();
            return;
        }

        // A null or empty URL closes the activity before any layout is inflated.
        if (TextUtils.isEmpty(params.getUrl())) {
            PayLogger.i(TAG, "Url不能为空");
            getActivity().finish();
            return;
        }

        // This layout must contain com_velviria_frame_container, the view showWebFragment places
        // the fragment into.
        setContentView(R.layout.com_velviria_frame_layout);
        requestAds(false);
        requestBottomView(false);
        showWebFragment(params);
    }

    @Deprecated
    public static void goBrowser(final Context context, final String url) {
        goBrowser(context, url, "");
    }

    @Deprecated
    public static void goBrowser(final Context context, final String url, final Intent proxyIntent) {
        // proxyIntent is ignored, and both appKey and appChannel go on as null.
        goBrowser(context, url, null, null);
    }

    public static void goBrowser(final Context context, final String url, final String appKey) {
        goBrowser(context, url, appKey, null);
    }

    public static void goBrowser(final Context context, final String url, final String appKey, final String appChannel) {
        goBrowser(context, url, appKey, appChannel, false);
    }

    public static void goBrowser(final Context context, final String url, final String appKey, final boolean isNeedHead) {
        goBrowser(context, url, appKey, "", isNeedHead);
    }

    /**
     * appChannel becomes the page title and appKey becomes the app spell.
     */
    public static void goBrowser(final Context context, final String url, final String appKey, final String appChannel, boolean isNeedHead) {
        final JieYiWebIntentParams params = new JieYiWebIntentParams();
        params.setUrl(url);
        params.setTitle(appChannel);
        params.setNeedHead(isNeedHead);
        params.setAppSpell(appKey);

        goBrowser(context, params);
    }

    public static void goBrowser(Context context, JieYiWebIntentParams params) {
        // A null or empty URL makes the call do nothing, with no error raised.
        if (!TextUtils.isEmpty(params.getUrl())) {
            final Intent intent = new Intent(context, JieYiDetailActivity.class);
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, or
            // startActivity throws.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("jieyi_web_intent_params", params);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                LogUtils.w("是否忘记在manifest里声明 <activity name=\"com.velviria.lib.jieyizhuanqu.ui.activity.JieYiDetailActivity\" />", e);
                // Any launch failure, such as the activity not being declared in the manifest,
                // opens the same URL in the system browser instead.
                BrowserUtils.goSystemBrowser(context, params.getUrl());
            }
        }
    }
}

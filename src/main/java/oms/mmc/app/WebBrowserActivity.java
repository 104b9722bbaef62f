/*
 * Shows a URL in a WebViewFragment inside this activity and tells web pages which payment activity
 * to start. Every goBrowser overload ends in the launcher that puts WebIntentParams into the
 * intent as a parcelable extra. onCreate reads the params back and finishes if the intent, the
 * params or the URL is missing. Otherwise it stores the title and pay version, sets the frame
 * layout, calls requestAds(false) and requestBottomView(false), and loads the fragment. Back
 * presses, activity results and the refresh button go to the fragment once it exists.
 */
package oms.mmc.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talvavan.pay.PayActivity;

import oms.mmc.R;
import oms.mmc.app.browser.BrowserFragmentCallback;
import oms.mmc.app.fragment.BaseMMCFragmentActivity;
import oms.mmc.app.fragment.WebViewFragment;
import oms.mmc.pay.MMCPayActivity;
import oms.mmc.util.AppShareHelper;
import oms.mmc.util.Logger;
import oms.mmc.web.PayActivityProvider;
import oms.mmc.web.WebIntentParams;
import oms.mmc.widget.MMCTopBarView;

public class WebBrowserActivity extends BaseMMCFragmentActivity implements PayActivityProvider {

    public static final String TAG = MMCPayActivity.class.getSimpleName();

    /**
     * 显示网页
     *
     * @param activity activity
     * @param url      页面地址
     */
    @Deprecated
    public static void goBrowser(Context activity, String url) {
        goBrowser(activity, url, "");
    }

    /**
     * 显示网页
     *
     * @param activity activity
     * @param url      页面地址
     */
    @Deprecated
    public static void goBrowser(Context activity, String url, Intent intent) {
        goBrowser(activity, url, null, null);
    }

    /**
     * 显示网页
     *
     * @param activity activity
     * @param url      页面地址
     */
    public static void goBrowser(Context activity, String url, String appSpell) {
        goBrowser(activity, url, appSpell, null);
    }

    public static void goBrowser(Context activity, String url, String appSpell, String title) {
        WebIntentParams params = new WebIntentParams();
        params.setUrl(url);
        params.setTitle(title);
        params.setAppSpell(appSpell);
        goBrowser(activity, params);
    }

    /**
     * 使用webview 打开网页
     */
    public static void goBrowser(Context activity, WebIntentParams params) {
        // A null or empty URL starts nothing, and the caller gets no signal.
        if (!TextUtils.isEmpty(params.getUrl())) {
            Intent intent = new Intent(activity, WebBrowserActivity.class);
            // A context that is not an Activity, such as the application, has no task to start
            // into, so a new task is needed.
            if (!(activity instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("com_velviria_web_intent_params", params);
            // If starting fails, for example when the activity is not declared in the manifest,
            // the URL opens in the system browser instead.
            try {
                activity.startActivity(intent);
            } catch (Exception e) {
                Logger.w("是否忘记在manifest里声明 <activity name=\"oms.mmc.app.WebBrowserActivity\" />", e);
                AppShareHelper.goSystemBrowser(activity, params.getUrl());
            }
        }
    }
    /********************************************  WEB BROWSER  **************************************************************/

    protected String title;
    /**
     * Copied from the params in onCreate. 1 selects MMCPayActivity; any other value goes to the
     * class lookup.
     */
    protected int payVersion;

    @Override
    protected void configureLeftButton(Button btnBack) {
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void configureRightButton(Button btnRight) {
        btnRight.setText(R.string.oms_mmc_web_refresh_text);
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hasFragment()) {
                    fragment.reloadUrl();
                }
            }
        });
        // The refresh button gets its text and handler but starts hidden; a subclass has to make
        // it visible.
        btnRight.setVisibility(View.GONE);
    }

    @Override
    protected void configureTitle(TextView topTextView) {
        if (!TextUtils.isEmpty(title)) {
            topTextView.setText(title);
        }
    }

    /*************
     * Fragment 和 actionBar
     ***********************/

    protected WebViewFragment fragment;

    @Override
    protected void configureTopBar(MMCTopBarView topbarView) {
        // A layout resource id passed under this extra replaces the top bar layout; -1 means none
        // was given.
        int layout = getIntent().getIntExtra("topbarview_layout", -1);
        if (layout != -1) {
            topbarView.setLayout(layout);
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment handles the back press first. The activity's default handling runs only
        // when the fragment returns false or none is loaded.
        if (!(hasFragment() && fragment.onBackPressed())) {
            super.onBackPressed();
        }
    }

    protected boolean hasFragment() {
        return fragment != null && fragment instanceof BrowserFragmentCallback;
    }

    protected void loadFragment(WebIntentParams params) {
        fragment = WebViewFragment.newInstance(params);
        // Replaces whatever the frame container holds, and the field always points at the newest
        // fragment.
        replaceFragmentNo(R.id.com_velviria_frame_container, fragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go only to a loaded fragment; otherwise they are dropped.
        if (hasFragment()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /*************
     * PAY
     **************/

    private Class resolvePayActivityClass() {
        // Stays null if the class cannot be loaded at run time, so getPayActClass can return null.
        Class activityClass = null;
        try {
            Class.forName("com.talvavan.pay.PayActivity");
            activityClass = PayActivity.class;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return activityClass;
    }

    /**
     * 支付类型
     * com.talvavan.pay.PayActivity
     * oms.mmc.pay.MMCPayActivity
     */
    @Override
    public Class<?> getPayActClass() {
        if (payVersion == 1) {
            return MMCPayActivity.class;
        } else {
            return resolvePayActivityClass();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        WebIntentParams params = intent.getParcelableExtra("com_velviria_web_intent_params");
        if (params == null) {
            finish();
            return;
        }

        // With no URL there is nothing to show, so the activity closes before any layout is set.
        if (TextUtils.isEmpty(params.getUrl())) {
            getActivity().finish();
            return;
        }

        this.title = params.getTitle();
        this.payVersion = params.getPayVersion();

        // The content is set before the fragment is placed into its frame container.
        setContentView(R.layout.com_velviria_frame_layout);
        requestAds(false);
        requestBottomView(false);
        loadFragment(params);
    }
}

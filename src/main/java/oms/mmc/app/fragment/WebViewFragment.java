package oms.mmc.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import oms.mmc.app.browser.BrowserFragmentCallback;
import oms.mmc.util.AppShareHelper;
import oms.mmc.web.CustomWebViewClient;
import oms.mmc.web.FileChooserChromeClient;
import oms.mmc.web.MMCJsCallJava;
import oms.mmc.web.MMCJsCallJavaV2;
import oms.mmc.web.PayActivityProvider;
import oms.mmc.web.WebIntentParams;
import oms.mmc.web.WebViewHelper;
import oms.mmc.web.WebViewJsBridge;

/**
 * Shows the page of a WebIntentParams (argument "com_velviria_web_intent_params") in a WebView,
 * with a thin progress bar on top. Subclasses change the set-up through setupWebSettings,
 * setupWebViewClient, setupChromeClient and addJsInterfaces, which run in that order once the
 * view exists. The page loads when the view is created while the fragment is visible, or later
 * through loadPageUrl.
 */
public class WebViewFragment extends BaseFragment implements BrowserFragmentCallback {

    public static final String KEY_WEB_INTENT_PARAMS = "com_velviria_web_intent_params";

    public static WebViewFragment newInstance(WebIntentParams params) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_WEB_INTENT_PARAMS, params);
        fragment.setArguments(bundle);
        return fragment;
    }

    protected WebIntentParams webParams;
    protected WebView webView2;
    protected WebViewHelper webHelper;
    protected ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            webParams = args.getParcelable(KEY_WEB_INTENT_PARAMS);
        }
        if (webParams == null) {
            webParams = new WebIntentParams();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        webView2 = new WebView(inflater.getContext());
        root.addView(webView2, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(inflater.getContext(), null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        int height = (int) (3 * inflater.getContext().getResources().getDisplayMetrics().density);
        root.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupWebSettings();
        setupWebViewClient();
        setupChromeClient();
        addJsInterfaces();
        if (getUserVisibleHint()) {
            loadPageUrl();
        }
    }

    /**
     * WebView settings and the user agent that tells the page which app and pay version it runs in.
     */
    protected void setupWebSettings() {
        webHelper = new WebViewHelper(webView2);
        webHelper.setupWebView();
        String ua = AppShareHelper.getWebViewUa(getActivity(), webParams.getAppSpell(), webParams.isgm(),
                webParams.getOnlinePayVersion(), oms.mmc.util.AppUtils.getVersionName(getActivity()), webParams.getNwVersion());
        webHelper.setUserAgent(ua);
    }

    protected void setupWebViewClient() {
        webHelper.setWebViewClient(new CustomWebViewClient(getActivity()) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showProgress(0);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                showProgress(100);
            }
        });
    }

    protected void setupChromeClient() {
        webHelper.setWebChromeClient(new ChromeClient(getActivity(), new ActivityStarter()));
    }

    /**
     * The page scripts reach the app through "lingjiWebApp" (MMCJsCallJava) and
     * "MMCWKEventClient" (MMCJsCallJavaV2), both backed by one bridge.
     */
    protected void addJsInterfaces() {
        Class<?> payActClass = null;
        if (getActivity() instanceof PayActivityProvider) {
            payActClass = ((PayActivityProvider) getActivity()).getPayActClass();
        }
        WebViewJsBridge jsBridge = new WebViewJsBridge(getActivity(), payActClass, webView2, webParams);
        webHelper.addJavascriptInterface(new MMCJsCallJava(jsBridge), "lingjiWebApp");
        webHelper.addJavascriptInterface(new MMCJsCallJavaV2(jsBridge), "MMCWKEventClient");
    }

    /**
     * Loads the url of the params; does nothing before the view exists or without a url.
     */
    public void loadPageUrl() {
        if (webView2 == null || webParams == null || TextUtils.isEmpty(webParams.getUrl())) {
            return;
        }
        webView2.loadUrl(webParams.getUrl());
    }

    @Override
    public void reloadUrl() {
        if (webView2 == null) {
            return;
        }
        if (TextUtils.isEmpty(webView2.getUrl())) {
            loadPageUrl();
        } else {
            webView2.reload();
        }
    }

    @Override
    public boolean onBackPressed() {
        if (webView2 != null && webView2.canGoBack()) {
            webView2.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (webHelper != null) {
            webHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroyView() {
        if (webView2 != null) {
            webView2.stopLoading();
            webView2.destroy();
            webView2 = null;
        }
        super.onDestroyView();
    }

    protected void showProgress(int newProgress) {
        if (progressBar == null) {
            return;
        }
        progressBar.setProgress(newProgress);
        progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
    }

    /**
     * Starts the file chooser's activities from the host activity with the chooser's own request
     * codes; the host (WebBrowserActivity) hands the results to this fragment's onActivityResult.
     */
    public class ActivityStarter implements FileChooserChromeClient.ActivityLauncher {
        @Override
        public void startActivityForResult(Intent intent, int requestCode) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.startActivityForResult(intent, requestCode);
            }
        }
    }

    /**
     * File chooser plus the progress bar.
     */
    public class ChromeClient extends FileChooserChromeClient {
        public ChromeClient(Activity activity, ActivityStarter starter) {
            super(activity, starter);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            showProgress(newProgress);
        }
    }
}

/*
 * Hosts a WebView page whose first load is deferred until the fragment first becomes visible, and
 * wires JavaScript, chrome client, settings and login handling around it. setupWebSettings builds
 * the WebView helper and its user agent. addJsInterfaces exposes one WebJsBridge to page scripts
 * under two interface names. After a login flow finishes, a broadcast with this app's package name
 * makes the page reload. isFirstGo links the first visible load with the receiver's extra reload,
 * and the static isCanLogin is shared by every instance.
 */
package oms.mmc.app.eightcharacters.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.talvavan.pay.PayActivity;
import com.velviria.talvavan.login.msg.LoginManager2;

import oms.mmc.app.eightcharacters.activity.WebBrowserActivity;
import oms.mmc.app.eightcharacters.jsbridge.WebBridge;
import oms.mmc.app.eightcharacters.compent.BaZiPayFragment;
import oms.mmc.app.fragment.WebViewFragment;
import oms.mmc.util.AnalyticsIdManager;
import oms.mmc.util.AppShareHelper;
import oms.mmc.util.AppUtils;
import oms.mmc.web.MMCJsCallJava;
import oms.mmc.web.MMCJsCallJavaV2;
import oms.mmc.web.PayActivityProvider;
import oms.mmc.web.WebIntentParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Web网页展示Fragment
 */
public class BaziWebFragment extends WebViewFragment {
    /**
     * Static, so it is shared by all instances: set true on an instance's first visible load and
     * false whenever any instance detaches.
     */
    public static boolean isCanLogin;
    /**
     * Stays true until setUserVisibleHint performs the first page load.
     */
    public boolean isFirstGo = true;
    /**
     * MMCLogin acts only when this is 1; it starts at 0.
     */
    public int login = 0;

    /**
     * Arguments are attached only when data is non-null, so a null argument gives a fragment with
     * no arguments at all.
     */
    public static BaziWebFragment newInstance(WebIntentParams data) {
        BaziWebFragment fragment = new BaziWebFragment();
        Bundle bundle = new Bundle();
        if (data != null) {
            bundle.putParcelable("com_velviria_web_intent_params", data);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    private BroadcastReceiver loginReceiver;

    /**
     * 注册登录回来的广播
     */
    public void registerLoginReceiver() {
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                // Only broadcasts carrying this app's own package name are handled; a missing,
                // empty or foreign package is ignored.
                final String packageName = intent.getStringExtra("talvavan_login_pkg");
                if (TextUtils.isEmpty(packageName) || !packageName.equals(context.getPackageName())) {
                    return;
                }
                final int type = intent.getIntExtra("talvavan_login_type", 0);
                LoginManager2.getMsgHandler();
                reloadUrl();
                // For login types 1 and 3 a second reload follows, but only once the first visible
                // load has happened.
                if (type == 1 || type == 3) {
                    if (!isFirstGo) {
                        reloadUrl();
                    }
                }
            }
        };
        getMMCApplication().registerReceiver(loginReceiver, new IntentFilter("mmc.talvavan.login.action"));
    }

    @Override
    protected void addJsInterfaces() {
        // The pay activity class defaults to PayActivity unless the host activity supplies its own
        // through PayActivityProvider.
        Class mActClass = PayActivity.class;
        if (getActivity() instanceof PayActivityProvider) {
            mActClass = ((PayActivityProvider) getActivity()).getPayActClass();
        }
        // A single bridge instance backs both JavaScript interfaces, so both names see the same
        // state.
        WebBridge jsBridge = new WebJsBridge(getActivity(), mActClass, webView2, webParams);
        MMCJsCallJava jsCallJava = new MMCJsCallJava(jsBridge);
        webHelper.addJavascriptInterface(jsCallJava, "lingjiWebApp");
        MMCJsCallJavaV2 jsBridgeV2 = new MMCJsCallJavaV2(jsBridge);
        webHelper.addJavascriptInterface(jsBridgeV2, "MMCWKEventClient");
    }

    @Override
    protected void setupChromeClient() {
        ActivityStarter starter = new ActivityStarter();
        ChromeClient chromeClient = new ChromeClient(getActivity(), starter) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        };

        webHelper.setWebChromeClient(chromeClient);
    }

    @Override
    protected void setupWebSettings() {
        webHelper = new BaziWebView(webView2);
        webHelper.setupWebView();

        // The pay version goes into the user agent only when a product id is set. For example, an
        // empty product id yields null here whatever getOnlinePayVersion returns.
        String payProductId = webParams.getOnlinePayVersion();
        if (TextUtils.isEmpty(webParams.getProductId())) {
            payProductId = null;
        }
        String version = AppUtils.getVersionName(getActivity());
        String ua = AppShareHelper.getWebViewUa(getActivity(), webParams.getAppSpell(), webParams.isgm(), payProductId, version, webParams.getNwVersion());
        webHelper.setUserAgent(ua);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Context.unregisterReceiver throws if the receiver is not registered, so failures are
        // caught and logged rather than crashing teardown.
        try {
            if (loginReceiver != null) {
                getMMCApplication().unregisterReceiver(loginReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        isCanLogin = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The page loads lazily on the first visible hint only, because isFirstGo is cleared
        // afterwards.
        if (isVisibleToUser && isFirstGo) {
            isCanLogin = true;
            loadPageUrl();
            isFirstGo = false;
        }
    }

    private class WebJsBridge extends WebBridge {
        public WebJsBridge(Activity activity, Class<?> accountClass, WebView webView, WebIntentParams webParams) {
            super(activity, accountClass, webView, webParams);
        }

        @Override
        public void MMCLogin(String params) {
            // When the user is already logged in, nothing happens. Otherwise the login screen
            // opens, and a WebBrowserActivity host also registers its own login receiver.
            if (login == 1) {
                LoginManager2 msgHandler = LoginManager2.getMsgHandler();
                if (msgHandler.isLogin()) {
                    return;
                }
                msgHandler.getMsgClick().goLogin(activity);
                if (activity instanceof WebBrowserActivity) {
                    ((WebBrowserActivity) activity).registerLoginReceiver();
                }
            }

        }

        @Override
        public String getAppInfo() {
            JSONObject pluginInfo = new JSONObject();
            try {
                // The plugin id takes the form PRODUCT_ID@packageName. A JSONException makes the
                // method return an empty string instead of partial JSON.
                pluginInfo.put("pluginid", BaZiPayFragment.PRODUCT_ID + "@" + activity.getPackageName());
                pluginInfo.put("appname", "八字排盘");
                pluginInfo.put("appversion", AppUtils.getVersionName(activity));
                pluginInfo.put("ltvId", AnalyticsIdManager.getInstance().getLtvId(BaziWebFragment.this.getActivity()));
                pluginInfo.put("visitorId", AnalyticsIdManager.getInstance().getVisitorId(BaziWebFragment.this.getActivity()));
            } catch (JSONException e) {
                e.printStackTrace();
                return "";
            }
            return pluginInfo.toString();
        }
    }
}

/*
 * Wraps a WebView and its WebSettings with helpers for a hybrid page. setupWebView turns on
 * JavaScript, storage, caching and zoom, and the setters install clients and append to the user
 * agent. The chrome client passed to setWebChromeClient is kept so activity results can be
 * forwarded to it.
 */
package oms.mmc.web;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import oms.mmc.util.Logger;
import oms.mmc.util.NetworkUtils;

public class WebViewHelper {
    protected Context context;
    protected WebView webView;
    protected WebSettings webSettings;
    protected FileChooserChromeClient chromeClient;

    public WebViewHelper(WebView webView) {
        this.webView = webView;
        context = webView.getContext();
        webSettings = this.webView.getSettings();

    }

    /**
     * 添加javascript接口
     *
     * @param object 实体类
     * @param name   别名
     */
    public void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }


    /**
     * The host activity should call this; results are dropped until setWebChromeClient has stored
     * a client.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (chromeClient != null) {
            chromeClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 设置UA
     */
    public void setUserAgent(String agent) {
        // Appends a space and the suffix to the current agent, so repeated calls stack suffixes,
        // e.g. "<default> X X".
        String str = webSettings.getUserAgentString();
        webSettings.setUserAgentString(str + " " + agent);
        if (Logger.Debug) { // 判断是否为debug模式，根据实际情况更改
            String uaInfo = "UA------------------>" + webSettings.getUserAgentString();
        }
    }

    public void setWebChromeClient(FileChooserChromeClient chromeClient) {
        // A null client is ignored, leaving any earlier client in place.
        if (chromeClient == null) {
            return;
        }
        this.chromeClient = chromeClient;
        webView.setWebChromeClient(chromeClient);
    }

    public void setWebViewClient(CustomWebViewClient viewClient) {
        // Null is ignored here too, keeping the current client.
        if (viewClient == null) {
            return;
        }
        webView.setWebViewClient(viewClient);
    }

    /**
     * 设置webview
     */
    public void setupWebView() {

        webSettings.setSaveFormData(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setDatabaseEnabled(true);       //设置数据库可用
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setAppCacheEnabled(true);       //启用应用程序缓存API
        webSettings.setDomStorageEnabled(true);     //设置DOM storage API是否可用
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setDisplayZoomControls(false);
        }
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setSupportZoom(true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);//设置默认缩放比例
        webSettings.setBuiltInZoomControls(true);

        // With a network, the normal cache rules apply. Offline, cached pages are used even if
        // stale, and the network is tried only when nothing is cached.
        if (NetworkUtils.hasNetWorkStatus(context, false)) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);// 设置缓存模式,默认使用缓存
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        // Mixed content mode exists only from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            // We need to check if the webSettings.setMixedContentMode method exists before using it.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

    }
}

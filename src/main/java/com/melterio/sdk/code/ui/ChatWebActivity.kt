/*
 * Hosts a WebView for an H5 page whose start URL arrives in the intent under URL_KEY, and bridges
 * that page to native code. initView turns on JavaScript and DOM storage and registers JsBridge as
 * the page object MMCWKEventClient. It then loads the start URL and installs clients that keep
 * navigation inside the view, call MMCReady() after each load and copy the page title into the
 * header. Bridge calls arrive off the main thread. JsBridge posts its work to the view's thread,
 * where isTrustedPage compares the current page with the start URL before it answers through
 * MMCWKEventWeb.callJsFunc or routes an action.
 */
package com.melterio.sdk.code.ui

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.melterio.sdk.R
import com.melterio.sdk.SdkConfig
import com.melterio.sdk.ui.click
import com.melterio.sdk.ui2.ActionRouter
import com.melterio.sdk.ui2.LoginSession
import com.melterio.sdk.ui2.statusbar.StatusBarUtils
import org.json.JSONException
import org.json.JSONObject

/**
 * 普通的网页页面
 */
class ChatWebActivity : AppCompatActivity() {
    private lateinit var webView: WebView
    private lateinit var titleTv: TextView

    private fun initView() {
        click(findViewById<ImageView>(R.id.left)) {
            onBackPressed()
        }
        titleTv = findViewById(R.id.title)
        // Placeholder title that stays until TitleChromeClient receives the page's own title.
        titleTv.text = getString(R.string.appName)
        webView = findViewById(R.id.webView)
        val websetting = webView.settings
        websetting.javaScriptEnabled = true //支持JS功能
        websetting.domStorageEnabled = true
        //js提供给H5的接口名称
        webView.addJavascriptInterface(JsBridge(this, webView), "MMCWKEventClient")
        // If the extra is missing, nothing loads and isTrustedPage returns false for every bridge
        // request.
        val url = intent.getStringExtra(URL_KEY)
        if (url != null) {
            webView.loadUrl(url)
        }
        webView.webViewClient = PageWebViewClient()
        webView.webChromeClient = TitleChromeClient(titleTv)
        // Adds fixed tokens to the end of the default user agent instead of replacing it.
        websetting.userAgentString =
            websetting.userAgentString + " examplecorp ljds cn/2.7.2 {p/200}{lang/0}{nw/100}{zxcs_method/100}"
    }

    @Throws(JSONException::class)
    fun getUserInfo(): JSONObject {
        val result = JSONObject()
        result.put("token", LoginSession.getToken())
        result.put("userid", LoginSession.getUid())
        result.put("platform", SdkConfig.get().platform)
        result.put("channel", SdkConfig.get().channel)
        result.put("deviceid", SdkConfig.get().deviceId)

        return result
    }

    private fun isTrustedPage(pageUrl: String?): Boolean {
        val start = Uri.parse(intent.getStringExtra(URL_KEY) ?: return false)
        val page = Uri.parse(pageUrl ?: return false)
        return start.scheme != null && start.scheme == page.scheme &&
            start.host == page.host && start.port == page.port
    }


    private class JsBridge(val activity: ChatWebActivity, val webView: WebView) {
        @JavascriptInterface
        fun postMessage(data: String) {
            try {
                val dataJson = JSONObject(data)
                val methodName = dataJson.getString("methodName")
                val callBackId = dataJson.getString("callBackID")
                // getString turns a nested params object into its JSON text, which MMCGoto parses
                // again below; the key must exist even for getUserInfo.
                val params = dataJson.getString("params")
                val result: JSONObject?

                when (methodName) {
                    "getUserInfo" -> {
                        result = JSONObject()
                        result.put("status", 1)
                        result.put("data", activity.getUserInfo())
                    }
                    "MMCGoto" -> {
                        result = JSONObject()
                        val paramsJson = JSONObject(params)
                        val gotoParams = paramsJson.getJSONObject("gotoParams")
                        val action = gotoParams.getString("action")
                        val closeWindow = gotoParams.getBoolean("closeWindow")
                        val actionContent = gotoParams.getString("actioncontent")
                        // Routing runs on the view's thread, where webView.url can be read, and
                        // only if the page shown at that moment still matches the start origin.
                        webView.post { if (activity.isTrustedPage(webView.url)) ActionRouter.handleMessage(activity, action, actionContent) }
                        // closeWindow finishes the activity one second later on the main thread,
                        // whether or not the routing ran.
                        if (closeWindow) {
                            val handler = Handler(Looper.getMainLooper())
                            handler.postDelayed({
                                activity.finish()
                            }, 1000)
                        }
                    }
                    else -> {
                        // Unknown methods get no reply.
                        result = null
                    }
                }

                if (result != null) {
                    webView.post {
                        if (activity.isTrustedPage(webView.url)) {
                            // The result JSON goes inside single quotes, so the page receives it
                            // as a string argument after the callback id.
                            val jsString = "javascript:MMCWKEventWeb.callJsFunc('$callBackId', '${result.toString()}')"
                            webView.loadUrl(jsString)
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    private class PageWebViewClient: WebViewClient() {
        /**
         * Loading every requested URL in this same view and returning true keeps links inside the
         * WebView instead of passing them to another app.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            view?.loadUrl(request?.url.toString())
            return true
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // Runs after every finished load, including navigations inside the view, so each page
            // can learn the bridge is ready.
            view?.loadUrl("javascript:MMCReady()")
        }
    }

    private class TitleChromeClient(val textView: TextView): WebChromeClient() {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            textView.text = title
        }
    }

    override fun onBackPressed() {
        // Back steps through the WebView history first and closes the screen only when there is no
        // page left to go back to.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chat_web_activity)
        StatusBarUtils.setStatusBarTranslucent(this)
        StatusBarUtils.setStatusBarLightMode(this)
        StatusBarUtils.setContainerPadding(this, findViewById(R.id.rl_top))
        // initView must run after setContentView because it looks up views from chat_web_activity.
        initView()
    }

    companion object {
        /**
         * Intent key for the start URL; it is read both to load the page and as the origin
         * reference in isTrustedPage.
         */
        const val URL_KEY = "url"
    }
}

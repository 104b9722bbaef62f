/*
 * Loads a privacy-related page from the server into a WebView. The int extra "index" selects one
 * of two document paths and titles. The app and company names read from manifest meta-data are
 * appended as query parameters. configureWebSettings runs before loadUrl so the first load already
 * uses those settings.
 */
package oms.mmc.app.eightcharacters.activity;

import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.tools.ManifestMetaData;
import oms.mmc.fastlist.view.TopBarView;

public class PrivacyWebActivity extends AppCompatActivity {
    /**
     * Overwritten from the intent in onCreate: 1 selects the service page, and any other value the
     * agreement detail page.
     */
    private int pageType = 1;
    private void configureWebSettings(WebView webView){
        WebSettings settings = webView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 5.0以上允许混合模式
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        settings.setSaveFormData(false); // 不保存表单数据
        settings.setAllowFileAccess(true); // 允许访问文件
        settings.setDatabaseEnabled(true); // 启用数据库
        settings.setJavaScriptEnabled(true); // 启用JavaScript支持
        // Together with overview mode below, lays the page out at its wide width and zooms out to
        // fit the screen.
        settings.setUseWideViewPort(true); // 屏幕自适应
        settings.setAppCacheEnabled(true); // 启用缓存
        settings.setDomStorageEnabled(true); // 启用DOM缓存
        if (Build.VERSION.SDK_INT >= 11) {
            // Hides the on-screen zoom buttons, while pinch zoom stays on through the built-in
            // zoom setting below.
            settings.setDisplayZoomControls(false);
        }
        settings.setLoadWithOverviewMode(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setLoadsImagesAutomatically(true);
        settings.setSupportZoom(true);
        settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        settings.setBuiltInZoomControls(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_easy_web_view);
        pageType = getIntent().getIntExtra("index",1);
        String appName;
        String companyName;
        // Same meta-data choice as PrivacyActivity: plain keys when isCn is true, _FANTI keys
        // otherwise.
        if(ManifestMetaData.isCn()){
            appName = ManifestMetaData.getMetaData(this,"APP_NAME");
            companyName = ManifestMetaData.getMetaData(this,"COMPANY");
        }else{
            appName = ManifestMetaData.getMetaData(this,"APP_NAME_FANTI");
            companyName = ManifestMetaData.getMetaData(this,"COMPANY_FANTI");
        }
        TopBarView topBarView = findViewById(R.id.EasyWeb_topBar);
        String url;
        // For example, index 1 gives the base URL plus /docs/serve.html?app_name= followed by the
        // app name. Any other value uses /docs/agreementdetail.html with both app_name and
        // company.
        if(pageType == 1){
            topBarView.setTitle(R.string.bz_privacy_service_title);
            url = oms.mmc.util.ServerConfig.getBaseUrl(this) + "/docs/serve.html?app_name="+ appName;
        }else{
            url = oms.mmc.util.ServerConfig.getBaseUrl(this) + "/docs/agreementdetail.html?app_name="+ appName+"&company="+companyName;
            topBarView.setTitle(R.string.bz_privacy_title);
        }
        WebView webView = findViewById(R.id.EasyWeb_webView);
        configureWebSettings(webView);
        webView.loadUrl(url);
    }
}

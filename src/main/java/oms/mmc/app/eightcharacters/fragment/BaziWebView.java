/*
 * Extends the shared WebView setup by fixing text zoom at 100 percent and using hardware layer
 * rendering.
 */
package oms.mmc.app.eightcharacters.fragment;

import android.view.View;
import android.webkit.WebView;

import oms.mmc.web.WebViewHelper;

public class BaziWebView extends WebViewHelper {
    public BaziWebView(WebView webView) {
        super(webView);
    }

    @Override
    public void setupWebView() {
        super.setupWebView();
        webSettings.setTextZoom(100);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }
}

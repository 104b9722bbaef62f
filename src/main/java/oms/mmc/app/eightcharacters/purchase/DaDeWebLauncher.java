/*
 * Opens the in-app web page for the DaDe feature. Fixed channel and payment parameters are bundled
 * with a URL and handed to WebBrowserActivity. The URL comes from DadeOnlineConfig when it has
 * one, and from the built-in OrderUrls address otherwise.
 */
package oms.mmc.app.eightcharacters.purchase;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.activity.WebBrowserActivity;
import oms.mmc.app.eightcharacters.api.OrderUrls;
import oms.mmc.app.eightcharacters.compent.BaZiPayFragment;
import oms.mmc.app.eightcharacters.r.DadeOnlineConfig;
import oms.mmc.web.WebIntentParams;

public class DaDeWebLauncher {

    /**
     * Always returns false, so a caller that checks it never shows the DaDe entry.
     */
    public static boolean isShowDaDeView() {
        return false;
    }

    /**
     * Only the URL and the title vary. The title is read from resources, so the Context must be
     * able to resolve them.
     */
    private static WebIntentParams buildParams(Context context, String url) {
        WebIntentParams params = new WebIntentParams();
        params.setChannel("android_bazipaipan_cn");
        params.setIsgm(false);
        params.setOnlinePayVersion("200");
        params.setAppSpell("bzpp");
        params.setUrl(url);
        params.setProductId(BaZiPayFragment.PRODUCT_ID);
        params.setWxV3(true);
        params.setUseAndroidM(false);
        params.setTitle(context.getResources().getString(R.string.bazi_dade_title));
        return params;
    }

    public static void launchDaDeH5(Activity activity) {
        /* 替换默认数据 */
        DadeOnlineConfig dadeOnlineConfig = new DadeOnlineConfig();
        String url = dadeOnlineConfig.getUrl();
        // A null or empty configured URL falls back to the built-in address; both branches differ
        // only in the URL they pass.
        if (TextUtils.isEmpty(url)) {
            WebIntentParams params = buildParams(activity, OrderUrls.URL_DADE_WEB_H5);
            WebBrowserActivity.goBrowser(activity, params);
        } else {
            WebIntentParams params = buildParams(activity, url);
            WebBrowserActivity.goBrowser(activity, params);
        }
    }
}

/*
 * Routes URLs that a WebView is about to load. Some are handed to other apps through helpers or
 * view intents, and the rest are left for the WebView to load itself. shouldOverrideUrlLoading
 * delegates to handle, and its result tells the WebView whether the URL was consumed (true) or
 * should load in place (false).
 */
package oms.mmc.web;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import oms.mmc.util.AppShareHelper;
import oms.mmc.util.AppUtils;
import oms.mmc.util.Logger;

public class CustomWebViewClient extends WebViewClient {

	public static final String TAG = CustomWebViewClient.class.getSimpleName();

	private Context context;

	public CustomWebViewClient(Context context) {
		this.context = context;
	}

	/**
	 * Branches are tested in order, so a URL matching the WeChat prefix that also ends in ".apk"
	 * takes the WeChat branch. A failed helper call or a failed startActivity returns false, so
	 * the WebView loads the URL itself.
	 */
	public boolean handle(WebView webView, String url) {
		if (Logger.Debug) {
		}

		if (url.startsWith("http://weixin.qq.com/r/")) { //如果是进入微信
			if (!AppShareHelper.openWeixin(context, url, false)) return false;
		} else if (url.endsWith(".apk")) { // 如果是下载app
			if (!AppShareHelper.goSystemBrowser(context, url)) return false;
		} else if (url.startsWith("wtai:")) { // 如果拨打电话
			url = url.replace("wtai://wp/mc;","tel:");
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				context.startActivity(intent);
			} catch (Exception e) {
				return false;
			}
		} else if (!url.startsWith("http")) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			try {
				context.startActivity(intent);
			} catch (Exception e) {
				return false;
			}
		} else if (url.contains("https://play.google.com") && url.contains("id=")) { // 谷歌市场
			// split[1] is the text after the first "id=" and runs up to the next "id=". For
			// example "...details?id=com.a.b&hl=x" gives "com.a.b&hl=x". When the package is
			// already installed nothing is opened, yet true is still returned.
			String[] split = url.split("id=");
			String appPackageName = split[1];
			PackageInfo info = AppUtils.getPackageInfo(context, appPackageName);
			if (info == null) { // 如果没有安装
				AppShareHelper.goGooglePlay(context, appPackageName);
			}
		} else {
			return false;
		}

		return true;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return handle(view,url);
	}
}

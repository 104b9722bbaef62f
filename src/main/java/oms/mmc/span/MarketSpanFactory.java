/*
 * Turns a numeric code into a clickable link to a market page. The constructor reads
 * datas/market_url.json from the app assets into a JSON object once. getUrlSpan uses the code as a
 * 1-based index into that object's "datas" array and adds a channel query taken from manifest
 * metadata. It wraps the resulting URL in a span whose click opens the in-app browser and records
 * an analytics event. The factory identifies itself with the flag "T".
 */
package oms.mmc.span;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;

import oms.mmc.R;
import oms.mmc.app.WebBrowserActivity;
import oms.mmc.util.AppShareHelper;
import oms.mmc.util.Logger;

import org.json.JSONObject;

/**
 * 商城的链接
 */
public class MarketSpanFactory extends SpanFactory {
	public static final String MARKET_URL_FILE = "market_url.json";
	public static final String MARKET_URL_DIR = "datas";
	public static final String MARKET_SCHEME = "T";

	private JSONObject config;
	/**
	 * The factory keeps the context only weakly, but each span it creates holds a strong
	 * reference.
	 */
	private WeakReference<Context> contextRef;

	public MarketSpanFactory(Context context) {
		InputStream is = null;
		InputStreamReader ir = null;
		BufferedReader bi = null;
		try {
			contextRef = new WeakReference<Context>(context);
			AssetManager assets = context.getAssets();
			is = assets.open(MARKET_URL_DIR + File.separator + MARKET_URL_FILE);
			ir = new InputStreamReader(is);
			bi = new BufferedReader(ir);
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = bi.readLine()) != null) {
				sb.append(line);
			}
			// If opening, reading or parsing the asset fails, config stays null, and every later
			// getUrlSpan call throws inside its try block and returns null.
			config = new JSONObject(sb.toString());
		} catch (Exception e) {
			Logger.w(e.getMessage(), e);
		} finally {
			AppShareHelper.closeIOQuietly(bi, ir, is);
		}
	}

	@Override
	public Object getUrlSpan(String code, String title) {
		try {
			Context ctx = contextRef.get();
			if (ctx == null) { return null; }
			// The code is 1-based, so "3" reads element 2. A non-numeric or out-of-range code
			// throws, is logged, and gives null.
			int index = Integer.parseInt(code);
			String url = config.getJSONArray("datas").getJSONObject(index - 1).getString("url").trim();

			String mmcMarkerChannel = AppShareHelper.getMetaData(ctx, "MMC_MARKET_CHANNEL");
			if (mmcMarkerChannel != null) {
				url += "?channel=" + mmcMarkerChannel;
			} else {
				Logger.w("请在Manifest添加MMC_MARKET_CHANNEL");
			}

			return new MarketSpan(url, title, ctx);
		} catch (Exception e) {
			Logger.e(e.getMessage(), e);
		}
		return null;
	}

	private static class MarketSpan extends ClickableSpan {
		String url;
		String title;
		Context context;

		public MarketSpan(String url, String title, Context context) {
			super();
			this.url = url;
			this.title = title;
			this.context = context;
		}

		@Override
		public void onClick(View widget) {
			WebBrowserActivity.goBrowser(context, url);
			// An empty title is reported to analytics as "unknown".
			if (TextUtils.isEmpty(title)) {
				title = "unknown";
			}
			MobclickAgent.onEvent(context, "kaiyun_shop", title);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// Draws the link in the library link color with an underline.
			ds.setColor(context.getResources().getColor(R.color.oms_mmc_link_color));
			ds.setUnderlineText(true);
		}
	}

	@Override
	public String getShemeFlag() {
		return MARKET_SCHEME;
	}

}

/*
 * Decides whether to show a promotion dialog for another app's package, from one JSON config plus
 * counters and timestamps in private SharedPreferences. The constructor loads the cached JSON and,
 * when missing or not fetched today, requests a fresh copy, saving it with the fetch time and
 * starting its image download. startShowAD runs a chain of gates on the cached copy before
 * actionShow posts the AdDialog. The dialog's buttons save the JSON as the last acted-on config,
 * blocking that exact config afterwards.
 */
package oms.mmc.model;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.velviria.base.http.HttpManager;
import com.velviria.base.http.HttpRequest;
import com.velviria.base.http.SimpleHttpCallback;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Calendar;

import oms.mmc.R;
import oms.mmc.encrypt.Md5Utils;
import oms.mmc.numerology.DateUtils;
import oms.mmc.util.AppShareHelper;
import oms.mmc.util.AppUtils;
import oms.mmc.util.Constants;
import oms.mmc.util.DeviceUtils;
import oms.mmc.util.Logger;
import oms.mmc.util.UrlConfig;

import org.json.JSONObject;

public class LingjiAdManager {

	private Context context;
	/**
	 * Images live here under the MD5 of their URL, so a URL always maps to the same file and a new
	 * URL to a new one.
	 */
	private static final String imageDir = Constants.DEFAULT_SDCARD_WORK_DIR + "/picture/";
	private SharedPreferences prefs;
	private String cachedJson;

	public LingjiAdManager(Context context) {
		this.context = context;

		prefs = context.getSharedPreferences("ADLOGIC", Context.MODE_PRIVATE);
		cachedJson = prefs.getString("json", null);
		// cachedJson is read once here; a config fetched below is only written to preferences, so
		// this instance keeps using the older copy and the new one applies from the next
		// LingjiAdManager.
		if (cachedJson == null || !isRequestedToday()) {
			String url = UrlConfig.getNewLingjiInfoUrl();
			HttpRequest request = new HttpRequest.Builder(url).setRetryPolicy(7000, 2, 1.0f).setMethod(0).build();
			HttpManager.getInstance(context).request(request, new SimpleHttpCallback<String>() {
				@Override
				public void onSuccess(String result) {
					// An empty reply saves nothing, including the fetch time, so the next instance
					// asks again.
					if (TextUtils.isEmpty(result)) {
						return;
					}

					try {
						prefs.edit().putString("json", result).apply();
						saveLastRequestTime();
						downloadImage(result);
					} catch (Exception e) {
						Logger.w(e.getMessage(), e);
					}
				}
			});
		}

	}

	private String getImagePath(String url) {
		return imageDir + Md5Utils.getMD5Str(url);
	}

	/**
	 * JSONObject getters throw on a missing or mistyped field, so a config lacking any of the six
	 * keys yields null; imageFile is only the expected path and may not exist yet.
	 */
	private AdInfo parseAd(String result) {
		try {
			JSONObject json = new JSONObject(result);
			int v = json.getInt("v");
			int type = json.getInt("type");
			String imageUrl = json.getString("img");
			String pkg = json.getString("package");
			int versionCode = json.getInt("vc");
			boolean enable = json.getBoolean("enable");

			File file = new File(getImagePath(imageUrl));
			AdInfo ad = new AdInfo(result);
			ad.setEnable(enable);
			ad.setImageUrl(imageUrl);
			ad.setPkg(pkg);
			ad.setType(type);
			ad.setV(v);
			ad.setVc(versionCode);
			ad.setImageFile(file);

			return ad;
		} catch (Exception e) {
			Logger.w(e.getMessage(), e);
		}

		return null;
	}

	private int incrementShowCount() {
		int count = prefs.getInt("total_count", 0) + 1;
		prefs.edit().putInt("total_count", count).apply();
		return count;
	}

	/**
	 * last_show_time is written only when the dialog actually appears, so this spaces out
	 * displays; with no recorded show the first display is allowed.
	 */
	private boolean isShowIntervalPassed() {
		long lastShowTime = prefs.getLong("last_show_time", -1);
		if (lastShowTime == -1) {
			return true;
		}

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(lastShowTime);

		return DateUtils.daysBetween(calendar, Calendar.getInstance()) >= 2;
	}

	/**
	 * The whole JSON text is compared, so changing any field in the config makes it a new ad that
	 * may be shown again.
	 */
	private boolean wasActionShown(String content) {
		String action = prefs.getString("last_show_action", null);
		if (DeviceUtils.isEmpty(action)) {
			return false;
		}

		return action.equals(content);
	}

	/**
	 * Compares calendar year, month and day in the default time zone, not elapsed time, so a fetch
	 * at 23:59 counts as stale one minute later.
	 */
	private boolean isRequestedToday() {
		long lastShowTime = prefs.getLong("last_request_time", -1);
		if (lastShowTime == -1) {
			return false;
		}

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(lastShowTime);
		int y1 = calendar.get(Calendar.YEAR);
		int m1 = calendar.get(Calendar.MONTH);
		int d1 = calendar.get(Calendar.DAY_OF_MONTH);

		Calendar calendar2 = Calendar.getInstance();
		int y2 = calendar2.get(Calendar.YEAR);
		int m2 = calendar2.get(Calendar.MONTH);
		int d2 = calendar2.get(Calendar.DAY_OF_MONTH);

		return (y2 == y1 && m2 == m1 && d2 == d1);
	}

	private boolean downloading = false;

	private void downloadImage(String result) {
		if (downloading) {
			return;
		}

		try {
			JSONObject json = new JSONObject(result);
			int type = json.getInt("type");
			// Only type 1 configs start a download; a file already at the hashed path is not
			// fetched again.
			if (type == 1) {
				String url = json.getString("img");

				File f = new File(getImagePath(url));
				if (f.exists()) {
					// 图片已存在
				} else {
					downloading = true;
					if (!f.getParentFile().exists()) {
						f.getParentFile().mkdirs();
					}
					HttpRequest request = new HttpRequest.Builder(url).setRetryPolicy(7000, 2, 1.0f).setMethod(0).build();
					HttpManager.getInstance(context).download(request, f, new SimpleHttpCallback<String>() {
						@Override
						public void onSuccess(String result) {
						}

						@Override
						public void onFinish() {
							downloading = false;
						}
					});
				}
			}
		} catch (Exception e) {
			Logger.w(e.getMessage(), e);
		}
	}

	private void saveLastShowAction(String content) {
		prefs.edit().putString("last_show_action", content).apply();
	}

	private void saveLastShowTime() {
		prefs.edit().putLong("last_show_time", System.currentTimeMillis()).apply();
	}

	private void saveLastRequestTime() {
		prefs.edit().putLong("last_request_time", System.currentTimeMillis()).apply();
	}

	/**
	 * new Handler() binds to the calling thread's Looper. The show time is saved only after the
	 * dialog is shown, so a show skipped because the activity is finishing leaves it unchanged.
	 */
	public void actionShow(final AdInfo adInfo) {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (context instanceof Activity && ((Activity) context).isFinishing()) {
					return;
				}

				new AdDialog(context, adInfo).show();
				saveLastShowTime();
			}
		}, 1000);
	}

	/**
	 * Gates in order: more than three calls in total, a cached config that parses and is enabled,
	 * not the last acted-on config, the show interval passed, and the image on disk. Example: the
	 * first three calls only count; on the fourth, with everything else met, the dialog is queued.
	 */
	public void startShowAD() {
		int count = incrementShowCount();
		if (count > 3) {
			if (cachedJson != null) {
				AdInfo adInfo = parseAd(cachedJson);
				if (adInfo != null) {
					if (adInfo.isEnable()) {
						if (!wasActionShown(cachedJson)) {
							if (isShowIntervalPassed()) {
								if (adInfo.getImageFile().exists()) {
									try {
										boolean needShow;
										PackageInfo packageInfo = AppUtils.getPackageInfo(context, adInfo.getPkg());
										// Shows when AppUtils finds no package info or the
										// installed versionCode is below vc; otherwise the config
										// is recorded as handled and skipped from then on. A
										// failed lookup shows the ad anyway.
										needShow = packageInfo == null || packageInfo.versionCode < adInfo.getVc();

										if (needShow) {
											actionShow(adInfo);
										} else {
											saveLastShowAction(cachedJson);
										}
									} catch (Exception e) {
										actionShow(adInfo);
									}
								} else {
									// 图片没下载
									downloadImage(cachedJson);
								}
							}
						}
					}
				}
			}
		}
	}

	public class AdDialog extends Dialog implements android.view.View.OnClickListener {

		Context context;
		AdInfo ad;
		CheckBox checkBox;

		public AdDialog(Context context, AdInfo adInfo) {
			super(context, R.style.OMSMMCTRANSLUCENTDialog);
			this.context = context;
			this.ad = adInfo;
		}

		@Override
		public void onClick(View v) {

			int i = v.getId();
			// Taking the offer always records the config so the same JSON is not offered again;
			// closing records it only when the check box is ticked.
			if (i == R.id.btn_goNewlingji) {
				AppShareHelper.goMark(context, ad.getPkg());
				MobclickAgent.onEvent(context, "gotonewlingji");
				dismiss();
				saveLastShowAction(ad.getContent());
			} else if (i == R.id.btn_colse) {
				dismiss();
				if (checkBox.isChecked()) {
					saveLastShowAction(ad.getContent());
				}
			}

		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.oms_mmc_new_lingji_ad);

			WindowManager.LayoutParams lp = getWindow().getAttributes();
			DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
			// Sized to 90% of screen width and 75% of height; a 1080×1920 screen gives 972×1440.
			lp.width = (int) (dm.widthPixels * 0.9);
			lp.height = (int) (dm.heightPixels * 0.75);
			getWindow().setAttributes(lp);

			LinearLayout ll_bg = findViewById(R.id.linearLayout_bg);
			try {
				Drawable bgImage = Drawable.createFromPath(ad.getImageFile().getAbsolutePath());
				if (bgImage != null) {
					ll_bg.setBackgroundDrawable(bgImage);
				}
			} catch (Exception e) {
			}
			setCanceledOnTouchOutside(true);
			setCancelable(false);

			checkBox = this.findViewById(R.id.checkBox1);
			findViewById(R.id.btn_colse).setOnClickListener(this);
			findViewById(R.id.btn_goNewlingji).setOnClickListener(this);
		}

	}

}

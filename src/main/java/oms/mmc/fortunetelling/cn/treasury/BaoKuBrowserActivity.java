/*
 * Shows one app item, built from an AppInfo passed in the Intent: a header with icon, name,
 * message and an install button, above a WebView that loads the Intent's data URL. onCreate wraps
 * the item in a one-element list and hands it to a BaoKuItemManager, which calls back update() to
 * redraw the header from the item's state. The install button goes through handleInstallClick to
 * start a download, cancel it or open the app. The layout must be set before initViews looks up
 * views, and initViews must fill the view fields before update(), loadIcon() and initWebView() use
 * them. Lifecycle, click and key methods are bracketed by NBS instrumentation calls.
 */
package oms.mmc.fortunetelling.cn.treasury;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import analytics.tracking.auto.view.ClickTracker;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import oms.mmc.app.BaseMMCActivity;
import oms.mmc.util.Logger;
import oms.mmc.util.StringUtils;
import oms.mmc.fortunetelling.cn.treasury.baoku.AppInfo;
import oms.mmc.fortunetelling.cn.treasury.baoku.BaoKuItem;
import oms.mmc.fortunetelling.cn.treasury.baoku.BaoKuItemManager;
import oms.mmc.fortunetelling.cn.treasury.baoku.AppLauncher;

/**
 * Acts as both the install button's click listener and the UpdateListener that the item manager
 * calls back when the item changes.
 */
@TargetApi(Build.VERSION_CODES.ECLAIR_MR1)
@NBSInstrumented
public class BaoKuBrowserActivity extends BaseMMCActivity implements View.OnClickListener,
		BaoKuItemManager.UpdateListener {
	/**
	 * Header and WebView views; they stay null until initViews looks them up after setContentView.
	 */
	private WebView webView;
	private ProgressBar webProgressBar;
	private ImageView iconImage;
	private TextView titleText;
	private TextView messageText;
	private Button installButton;
	private TextView downloadWaitText;
	private View progressLayout;
	private ProgressBar downloadProgressBar;
	private TextView downloadProgressText;
	
	/**
	 * The single item this screen shows; it is built in onCreate from the Intent's AppInfo and
	 * stays null if that extra is missing.
	 */
	private BaoKuItem baoKuItem;
	/**
	 * Created with this activity as both context and listener; the activity forwards onPause,
	 * onResume and onDestroy to it.
	 */
	private BaoKuItemManager itemController;

	@Override
	public void onBackPressed() {
		// Back walks the WebView's page history first and closes the screen only when there is no
		// page to go back to.
		if(webView.canGoBack()){
			webView.goBack();
		}else{
			finish();
		}
	}
	
	@Override
	public void onClick(View v) {
		// The enter and exit calls bracket the handler so the instrumentation sees the whole
		// click; only the install button's id is handled, and any other id falls through to the
		// exit call.
		NBSActionInstrumentation.onClickEventEnter(v,this);
		ClickTracker.trackViewOnClick(v);
		switch (v.getId()) {
            case R.id.baoku_item_install_btn:
            	handleInstallClick(baoKuItem);
            	break;
		}
		NBSActionInstrumentation.onClickEventExit();

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(BaoKuBrowserActivity.class.getName());
		super.onCreate(savedInstanceState);
		// The AppInfo extra is required; without it the screen finishes before any view or manager
		// is created, and the create trace is still closed before the return.
		AppInfo appInfo = (AppInfo) getIntent().getParcelableExtra("appinfo");
		if (appInfo == null) {
			Logger.w("WebBrowserActivity", "app info is null!");
			finish();
			NBSAppInstrumentation.activityCreateEndIns();
			return;
		}
		baoKuItem = new BaoKuItem(appInfo);
		itemController = new BaoKuItemManager(this, this);
		// The manager takes lists, so the single item is wrapped in a one-element list and the
		// same list goes to both setup calls.
		List<BaoKuItem> list = new ArrayList<BaoKuItem>();
		list.add(baoKuItem);
		itemController.setupDownloadBaokuItem(list);
		itemController.addBaoKuItemInfoList(list);
		requestAds(false);
		// The layout must be in place before initViews, or its findViewById lookups find nothing.
		setContentView(R.layout.china_baoku_activity_webbrowser);
		initViews();
		NBSAppInstrumentation.activityCreateEndIns();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// the item manager is missing when onCreate finished early
		if (itemController != null) {
			itemController.onDestroy();
		}
	};
	@Override
	protected void onPause() {
		super.onPause();
		itemController.onPause();
	};
	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(BaoKuBrowserActivity.class.getName());
		super.onResume();
		itemController.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	};
	@Override
	public void update() {
		// Called once from initViews and later by the manager; it returns quietly when there is no
		// item or no AppInfo.
		if (baoKuItem == null) {
			return;
		}
		AppInfo appInfo = baoKuItem.getAppInfo();
		if (appInfo == null) {
			return;
		}
		titleText.setText(appInfo.getPluginName());
		// The message is the version name put into the format string, or the first introduction
		// text when the version name is empty.
		String msg = appInfo.getVersionName();
		if (StringUtils.isEmpty(msg)) {
			msg = appInfo.getIntroduction1();
		} else {
			msg = getString(R.string.china_baoku_message_format, msg);
		}
		// Every optional view is hidden and the button re-enabled first, so each state below turns
		// on only what it needs and nothing is left over from the previous state.
		messageText.setVisibility(View.GONE);
		downloadWaitText.setVisibility(View.GONE);
		progressLayout.setVisibility(View.GONE);
		installButton.setEnabled(true);
		messageText.setText(msg);
		
		// Any state matched by the switch below overwrites this label, so the update text stays
		// only when the state is none of those cases.
		if(baoKuItem.isCanUpdate()){
			installButton.setText(R.string.china_baoku_state_update);
		}
		switch (baoKuItem.getState()) {
		case BaoKuItem.STATE_UNINSTALL:
			installButton.setText(R.string.china_baoku_state_uninstall);
			messageText.setVisibility(View.VISIBLE);
			break;
		case BaoKuItem.STATE_DOWNLOAD:
			installButton.setText(R.string.china_baoku_state_installing);
			progressLayout.setVisibility(View.VISIBLE);
			downloadProgressBar.setProgress(baoKuItem.getProgress());
			// %3d pads the number to three characters, so progress 7 shows as "  7%" and 100 as
			// "100%".
			downloadProgressText.setText(String.format("%3d%%", baoKuItem.getProgress()));
			break;
		case BaoKuItem.STATE_WAITING_DOWNLOAD:
			installButton.setText(R.string.china_baoku_state_installing);
			downloadWaitText.setVisibility(View.VISIBLE);
			break;
		case BaoKuItem.STATE_INSTALLED:
			installButton.setText(R.string.china_baoku_state_installed);
			messageText.setVisibility(View.VISIBLE);
			break;
		// A blocked item keeps the uninstalled label, but its button is disabled and the message
		// is replaced by the stopping text.
		case BaoKuItem.STATE_FORBIDEN:
			installButton.setText(R.string.china_baoku_state_uninstall);
			installButton.setEnabled(false);
			messageText.setVisibility(View.VISIBLE);
			messageText.setText(R.string.china_baoku_message_info_stopping);
			break;
		}
	}
	private void initWebView() {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		// The overview-mode call sits inside a method of an anonymous class and runs only when
		// SDK_INT is at least 7.
		if (Build.VERSION.SDK_INT >= 7) {
			new Object() {
				public void setLoadWithOverviewMode(boolean wide) {
					settings.setLoadWithOverviewMode(wide);
				}
			}.setLoadWithOverviewMode(true);
		}
		// This runs after initViews has set LOAD_NO_CACHE, so this mode is the one in effect when
		// the page loads.
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

				// Each JavaScript dialog is confirmed at once and true is returned, so WebView
				// shows no dialog of its own and the page carries on as if OK had been pressed.
				result.confirm();
				return true;
			}

			@Override
			public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {

				result.confirm();
				return true;
			}

			@Override
			public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {

				result.confirm();
				return true;
			}

			@Override
			public void onProgressChanged(WebView view, int progress) {

				// WebView reports 0 to 100 while the window progress scale runs to 10000, so 45
				// becomes 4500; the bar in the layout takes the raw value and is hidden at 100.
				setProgress(progress * 100);
				if (progress == 100) {
					webProgressBar.setVisibility(View.GONE);
				} else {
					webProgressBar.setVisibility(View.VISIBLE);
					webProgressBar.setProgress(progress);
				}
			}
		});
		NBSWebLoadInstrument.setWebViewClient(webView, new NBSWebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Every link is loaded into this same WebView, and returning true stops the system
				// from handing the URL to another app.
				view.loadUrl(url);
				return true;
			}
		});
		Intent intent = getIntent();
		// The page address comes from the Intent's data and is loaded only when its string form is
		// non-empty.
		String url = intent.getData().toString();
		String msg = "url = " + url;
		if (!StringUtils.isEmpty(url)) {
			webView.loadUrl(url);
		}
	}
	@Override
	protected void updateTitle(TextView titleView) {
		// A non-empty title is replaced with the plugin name; an empty one is left as it is.
		String str = titleView.getText().toString();
		if (!StringUtils.isEmpty(str)) {
			titleView.setText(baoKuItem.getAppInfo().getPluginName());
		}
	}
	private void handleInstallClick(BaoKuItem item) {
		if (item == null) {
			return;
		}
		// An uninstalled item starts a download, a downloading or queued one is cancelled, and an
		// installed one is opened by package name; the blocked state and any other state do
		// nothing.
		switch (item.getState()) {
		case BaoKuItem.STATE_UNINSTALL:
			itemController.addDownloadTask(item);
			break;
		case BaoKuItem.STATE_DOWNLOAD:
		case BaoKuItem.STATE_WAITING_DOWNLOAD:
			itemController.removeDownloadTask(item);
			break;
		case BaoKuItem.STATE_INSTALLED:
			AppLauncher.openApplication(this, item.getAppInfo().getPackageName());
			break;
		}
	}
	
	/* 初始化界面控件 */
	private void initViews() {
		webProgressBar = (ProgressBar) findViewById(R.id.web_progressbar);
		webView = (WebView) findViewById(R.id.layout_webview);
		iconImage = (ImageView) findViewById(R.id.baoku_item_icon_img);
		titleText = (TextView) findViewById(R.id.baoku_item_title_text);
		messageText = (TextView) findViewById(R.id.baoku_item_message_text);
		installButton = (Button) findViewById(R.id.baoku_item_install_btn);
		downloadWaitText = (TextView) findViewById(R.id.baoku_item_download_wait_text);
		progressLayout = findViewById(R.id.baoku_item_progress_layout);
		downloadProgressBar = (ProgressBar) findViewById(R.id.baoku_item_download_progressbar);
		downloadProgressText = (TextView) findViewById(R.id.baoku_item_download_progress_text);
		
		// This cache mode is replaced by the one that initWebView sets later in this method.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Returning true consumes every long press, so the WebView's own long-press handling never
		// runs.
		webView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {
				NBSActionInstrumentation.onLongClickEventEnter(arg0,this);
				NBSActionInstrumentation.onLongClickEventExit();
				return true;
			}
		});
		
		installButton.setOnClickListener(this);
		
		// update() needs the views found above, and initWebView runs last once the header is drawn
		// and the icon load has started.
		AppInfo appInfo = baoKuItem.getAppInfo();
		update();
		loadIcon(appInfo.getIconUrl());
		initWebView();
	}
	
	private void loadIcon(final String url) {
		// The default icon is shown at once on the UI thread and stays in place if the download or
		// the decode fails.
		iconImage.setImageResource(R.drawable.china_baoku_default_icon);
		new Thread() {
			@Override
			public void run() {
				try {
					// A malformed URL or any read error ends in the empty IOException handler,
					// which leaves the default icon.
					URL urlObj = new URL(url);
					InputStream in = null;
					try {
						InputStream baseIns = NBSInstrumentation.openConnection(urlObj.openConnection()).getInputStream();
						in = baseIns;
						final Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeStream(new BufferedInputStream(in));
						// A null bitmap means the stream could not be decoded; a finishing
						// activity no longer needs the icon.
						if (bitmap == null) {
							return;
						}
						if (isFinishing()) {
							return;
						}
						// Views may only be changed on the UI thread, so the decoded bitmap is
						// posted there.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								iconImage.setImageBitmap(bitmap);
							}
						});
					} finally {
						// The stream is closed on every path, including the early returns above.
						if (in != null) {
							in.close();
						}
					}
				} catch (IOException e) {
				}
			}
		}.start();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Records the key press, then leaves all handling to the base class.
		NBSActionInstrumentation.onKeyDownAction(keyCode,BaoKuBrowserActivity.class.getName());
		return super.onKeyDown(keyCode, event);
	};

	public NBSTraceUnit _nbs_trace;

	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(BaoKuBrowserActivity.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	};

	@Override
	protected void onStart() {
		// Reports the start before the base call and its end after it; onRestart and onStop follow
		// the same pattern around their base calls.
		NBSApplicationStateMonitor.getInstance().activityStarted(BaoKuBrowserActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	};

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(BaoKuBrowserActivity.class.getName());
		super.onStop();

	};
}

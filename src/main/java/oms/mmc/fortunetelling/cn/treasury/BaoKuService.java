/*
 * A background service that owns one lazily created DownloadManager, shared by local binders and
 * by start commands. A start with the download action queues a download built from the Intent
 * extras; any other start tries to launch an installed package, or failing that to open the
 * installer for a file path. On destroy the manager is quit only when it has no tasks left.
 */
package oms.mmc.fortunetelling.cn.treasury;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.io.File;

import oms.mmc.util.StringUtils;
import oms.mmc.fortunetelling.cn.treasury.baoku.DownloadManager;
import oms.mmc.fortunetelling.cn.treasury.baoku.AppLauncher;

public class BaoKuService extends Service {
	public static final String ACTION_DOWNLOAD = "oms.mmc.fortunetelling.cn.treasury.action.download";
	private DownloadManager downloadManager;

	/**
	 * Creates the manager on first use and returns the same instance afterwards; both the binder
	 * and onStart go through here.
	 */
	protected DownloadManager getDownloadManager2() {
		if (downloadManager == null) {
			downloadManager = new DownloadManager(this);
		}
		return downloadManager;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// 本地
		return new LocalBinder(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (downloadManager != null) {
			// While tasks are still pending, the manager is left running instead of being quit.
			if (downloadManager.getDownloadTaskSize() <= 0) {
				downloadManager.quit();
			}
		}
	}

	@Override
	@Deprecated
	public void onStart(Intent intent, int startId) {
		if (intent == null) {
			return;
		}
		String action = intent.getAction();
		if (action != null && action.equals(ACTION_DOWNLOAD)) {
			// The download is described by the url, name, title and version extras, passed in that
			// order.
			String downloadUrl = intent.getStringExtra("url");
			String fileName = intent.getStringExtra("name");
			String title = intent.getStringExtra("title");
			String versionName = intent.getStringExtra("version");
			BaoKuService.this.getDownloadManager2().addDownloadTask(downloadUrl, fileName, title, versionName);
			return;
		}
		String pkg = intent.getStringExtra("package");
		if (StringUtils.isEmpty(pkg)) {
			return;
		}
		// When the package has no launch intent, an existing file at the path extra is offered for
		// install instead; if neither is found, nothing starts.
		Intent startIntent = AppLauncher.getApplicationIntent(this, pkg);
		if (startIntent == null) {
			String path = intent.getStringExtra("path");
			if (!StringUtils.isEmpty(path)) {
				File file = new File(path);
				if (file.exists()) {
					startIntent = AppLauncher.getInstallApplicationIntent(this, file);
				}
			}
		}
		if (startIntent != null) {
			startActivity(startIntent);
		}
	}

	/**
	 * Gives bound clients in the same process the service's shared manager.
	 */
	public static class LocalBinder extends Binder {
		final BaoKuService service;
		public LocalBinder(BaoKuService service) {
			this.service = service;
		}
		public DownloadManager getDownloadManager(){
			return service.getDownloadManager2();
		}
	}
}

package oms.mmc.fortunetelling.cn.treasury.wdjextend_lib.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.IBinder;

import oms.mmc.fortunetelling.cn.treasury.baoku.ChannelHelper;

public class XiazaiService extends Service {

	private Thread worker;
	Runnable downloadTask = new DownloadTask(this);

	ChannelHelper helper;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		settings = getSharedPreferences("settings", MODE_PRIVATE);
		helper = new ChannelHelper("1");
		// A first start runs both onCreate and onStart; onStart begins no second worker while this one runs.
		worker = new Thread(downloadTask);
		worker.start();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		settings = getSharedPreferences("settings", MODE_PRIVATE);
		helper = new ChannelHelper("1");
		if (worker != worker) {
			worker = null;
		}
		// A start creates a new thread around the shared downloadTask only when none is running.
		if (worker == null || !worker.isAlive()) {
			worker = new Thread(downloadTask);
			worker.start();
		}
	}


	SharedPreferences settings;


	/**
	 * Counts a package as installed only if it has a launch intent, so an installed package with
	 * no launcher activity returns false.
	 */
	final boolean isAppInstalled(Context context, String pkg) {
		PackageManager pm = context.getPackageManager();
		Intent mainIntent = pm.getLaunchIntentForPackage(pkg);
		if (mainIntent == null) {
			return false;
		} else {
			return true;
		}
	}

}

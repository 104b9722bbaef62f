/*
 * Background service that picks one app to offer for download and stores its details in the
 * private "settings" preferences. Each run of fetchTask first bumps the "qidong_cishu" counter. It
 * then either wraps the repository's next list in BaoKuItem objects or, once ten cached slots
 * exist, reads those slots back. pushDownloadTasks walks the candidates in order and stops at the
 * first one saveDownloadInfo accepts. The worker thread starts in onCreate, and onStart starts
 * another only when the previous one has finished.
 */
package oms.mmc.fortunetelling.cn.treasury.wdjextend_lib.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oms.mmc.fortunetelling.cn.treasury.baoku.AppInfo;
import oms.mmc.fortunetelling.cn.treasury.baoku.AppInfoRepository;
import oms.mmc.fortunetelling.cn.treasury.baoku.BaoKuItem;
import oms.mmc.fortunetelling.cn.treasury.wdjextend_lib.util.PackageInfoHelper;
import oms.mmc.fortunetelling.cn.treasury.common.util.cache.disk.CacheStore;

public class DownBaokuInfoService extends Service {
	private AppInfoRepository appProvider;
	private SharedPreferences prefs;
	/**
	 * Created once in onCreate and shared by fetchTask and saveDownloadInfo; onStart refreshes
	 * prefs but keeps this editor.
	 */
	private SharedPreferences.Editor prefsEditor;
	private Thread workerThread;
	private CacheStore dataCache;
	@Override
	public IBinder onBind(Intent intent) {
		// Binding returns null, so clients can only start this service.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		prefs = this.getSharedPreferences("settings",
				Activity.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		dataCache = CacheStore.get(getApplicationContext());
		appProvider = new AppInfoRepository("1");
		workerThread = new Thread(fetchTask);
		workerThread.start();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// A fetch that is still running makes this start a no-op, so this path never runs two
		// workers at once.
		if (workerThread != null && workerThread.isAlive()) return;
		prefs = this.getSharedPreferences("settings",
				Activity.MODE_PRIVATE);
		dataCache = CacheStore.get(getApplicationContext());
		appProvider = new AppInfoRepository("1");
		if(workerThread != null){
			workerThread = null;
		}
		workerThread = new Thread(fetchTask);
		workerThread.start();
	}

	Runnable fetchTask = new Runnable() {
		public void run() {
			// The count is read, incremented and committed before any fetching, so it rises once
			// per run even when no candidate is saved.
			int qidong_cishu = prefs.getInt("qidong_cishu", 0);
			qidong_cishu = qidong_cishu + 1;
			prefsEditor.putInt("qidong_cishu", qidong_cishu).commit();
			
			if (!hasCachedData()) {
				// When opApps is null nothing is pushed; an empty list reaches pushDownloadTasks
				// and selects nothing.
				List<AppInfo> opApps = appProvider.nextData();

				List<BaoKuItem> items = null;
				if (opApps != null) {
					Iterator<AppInfo> it = opApps.iterator();
					items = new ArrayList<BaoKuItem>();

					while (it.hasNext()) {

						items.add(new BaoKuItem(it.next()));

					}
				}
				if (items != null) {
					pushDownloadTasks(items);

				}
			} else {
				// Null tells pushDownloadTasks to read cached slots 0 to 9 instead of a fetched
				// list.
				pushDownloadTasks(null);
			}
		}
	};

	private void pushDownloadTasks(List<BaoKuItem> remoteAdDatas) {
		AppInfo adData;
		if (remoteAdDatas != null) {
			for (int i = 0; i < remoteAdDatas.size(); i++) {
				adData = remoteAdDatas.get(i).getAppInfo();
				// On reaching index 9, the cache entries keyed by the first ten package names are
				// removed. saveDownloadInfo no longer rejects those apps for having a cache entry,
				// and this happens before index 9 itself is tested.
				if(i>8)
				{
					for(int ii=0;ii<10;ii++)
					{
						dataCache.remove(remoteAdDatas.get(ii).getAppInfo().getPackageName());
					}
				}

				if (saveDownloadInfo(adData))
					break;

			}
		} else {
			for (int i = 0; i < 10; i++) {

				if(i>8)
				{
					for(int ii=0;ii<10;ii++)
					{
						dataCache.remove(readCachedAppInfo(ii).getPackageName());
					}
				}
				
				if (saveDownloadInfo(readCachedAppInfo(i)))
					break;
			}
		}

	}

	/**
	 * Accepts a record only when PackageInfoHelper.isAvilible reports false for its package and
	 * the cache holds no value under that package name. It then commits the download URL, package
	 * name, plugin name, version code and first introduction together. Returning true ends the
	 * caller's loop, so only the first accepted record is stored.
	 */
	private boolean saveDownloadInfo(AppInfo record) {
		String taskname=null;
		String p1,p2,p3,p4,p5;
		taskname =dataCache.getAsString(record.getPackageName());
		if(!PackageInfoHelper.isAvilible(this.getApplicationContext(), record.getPackageName())&&taskname== null)
		{
			p1 = AppInfoRepository.getRequestAppDownloadUrl(record.getId());
			p2 = record.getPackageName();
			p3 = record.getPluginName();
			p4 = String.valueOf(record.getVersionCode());

			prefsEditor.putString("url", p1);
			prefsEditor.putString("taskname", p2);
			prefsEditor.putString("title", p3);
			prefsEditor.putString("version", p4);
			p5 = record.getIntroduction1();
			prefsEditor.putString("des", p5);
			prefsEditor.commit();

			return true;

		}
		
		return false;

	}

	/**
	 * Rebuilds an AppInfo from cache keys made of a fixed prefix plus the slot index; for example,
	 * index 3 reads "p_id3" and "p_packageName3". Long.valueOf throws NumberFormatException if the
	 * version code string is absent or not numeric.
	 */
	private AppInfo readCachedAppInfo(int index) {
		AppInfo ai = new AppInfo();
		ai.setId(dataCache.getAsString("p_id" + index));
		ai.setPluginName(dataCache.getAsString("p_pluginName" + index));
		ai.setIntroduceLink(dataCache.getAsString("p_introduceLink" + index));
		ai.setIconUrl(dataCache.getAsString("p_iconUrl" + index));
		ai.setVersionCode(Long.valueOf(dataCache.getAsString("p_versionCode"
				+ index)));
		ai.setVersionName(dataCache.getAsString("p_versionName" + index));
		ai.setPackageName(dataCache.getAsString("p_packageName" + index));
		ai.setPackageUrl(dataCache.getAsString("p_packageUrl" + index));
		ai.setIntroduction1(dataCache.getAsString("p_introduction1" + index));
		return ai;
	}

	private boolean hasCachedData() {
		// "p_introduction19" is the key readCachedAppInfo uses for introduction1 at slot 9, so its
		// presence is taken to mean all ten slots are filled.
		return dataCache.getAsString("p_introduction19") != null;
	}

}

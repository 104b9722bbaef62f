/*
 * Starts four ad SDKs from one call and keeps the IDs and log flag that other ad classes read
 * back. getInstance hands out one shared instance. initAd stores the GDT app id and platform key,
 * initializes GDTAD, TTAdSdk through initTTSdk, AdView's app SID and InitSDKManager, then updates
 * the first-launch flag in SharedPreferences. isLogOn is read only inside initTTSdk, so setLogOn
 * must run before initAd to change the TTAdSdk debug setting.
 */
package oms.mmc.adlib;

import android.content.Context;

import com.baidu.mobads.AdView;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.kuaiyou.loader.InitSDKManager;
import com.kuaiyou.loader.loaderInterface.InitSDKInterface;
import com.qq.e.ads.cfg.GDTAD;

import oms.mmc.adlib.util.AdSdkLog;
import oms.mmc.util.SharedPreferencesHelper;

public class AdManager {
	/**
	 * A one-element array used only as the monitor object for the synchronized block in
	 * getInstance.
	 */
	private static final int[] initLock = new int[1];

	private static AdManager instance;
	private boolean isLogOn = false;
	/**
	 * Stays true until initAd has read the stored first-open preference.
	 */
	private boolean isFirstOpen = true;

	/**
	 * 广点通appid
	 */
	private String gdtAppId;

	/**
	 * 爱帖广告平台appKey
	 */
	private String adPlatformAppKey;

	private void initTTSdk(Context context, String ttAppId, String appName) {
		TTAdSdk.init(context, new TTAdConfig.Builder()
				.appId(ttAppId)
				.useTextureView(false) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
				.appName(appName)
				.titleBarTheme(1)     //落地页主题
				.allowShowNotify(true) //是否允许sdk展示通知栏提示
				.allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
				.debug(isLogOn)    //跟随日志开关，可以通过日志排查问题
				.directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
				.supportMultiProcess(false)   //是否支持多进程，true支持
				.build());
	}

	public static AdManager getInstance() {
		// The lock is taken only while no instance exists; the second null check stops two threads
		// that both passed the first check from each creating an instance.
		if (instance == null) {
			synchronized (initLock) {
				if (instance == null) {
					instance = new AdManager();
				}
			}
		}
		return instance;
	}

	public String getAdPlatformAppKey() {
		return adPlatformAppKey;
	}

	public String getGdtAppId() {
		return gdtAppId;
	}

	public boolean getIsLogOn() {
		return isLogOn;
	}

	/**
	 * 初始化广告sdk
	 *
	 * @param context
	 * @param gdtAppId      广点通appid
	 * @param ttAppId       头条appid
	 * @param baiDuAppSId   百度appid
	 * @param adPlatformKey 广告平台广告key
	 * @param ttAppName     头条appName
	 */
	public void initAd(Context context, String gdtAppId, String ttAppId, String baiDuAppSId, String adPlatformKey, String ttAppName) {
		this.gdtAppId = gdtAppId;
		this.adPlatformAppKey = adPlatformKey;

		GDTAD.initSDK(context, gdtAppId, new GDTAD.InitListener() {
			@Override
			public void onSuccess() {

			}
		});

		initTTSdk(context, ttAppId, ttAppName);
		AdView.setAppSid(context, baiDuAppSId);

		// Both callbacks only log under tag CN_AD_SDK, at error level even for success; the
		// outcome changes no state in this class.
		InitSDKManager.getInstance().init(context, adPlatformKey, new InitSDKInterface() {
			@Override
			public void updateStatus(int status) {

			}

			@Override
			public void initFailed(String s) {
				AdSdkLog.INSTANCE.e("CN_AD_SDK", "AdView Platform initFailed  error:" + s);
			}

			@Override
			public void initSuccessed() {
				AdSdkLog.INSTANCE.e("CN_AD_SDK", "AdView Platform initSuccess");
			}
		});

		// The stored key defaults to true and is set to false the first time it reads true, so
		// only the first initAd against this app's preferences sees true; later calls, even in the
		// same process, read false.
		isFirstOpen = (boolean) SharedPreferencesHelper.get(context, "ad_lib_is_first_open", true);
		if (isFirstOpen) {
			SharedPreferencesHelper.put(context, "ad_lib_is_first_open", false);
		}
	}

	public boolean ismIsFirstOpen() {
		return isFirstOpen;
	}

	public void setLogOn(boolean logOn) {
		isLogOn = logOn;
	}
}

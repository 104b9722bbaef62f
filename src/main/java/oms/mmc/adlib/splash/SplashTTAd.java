/*
 * Requests one splash ad from TTAdSdk and passes the SDK's load and interaction events on to the
 * listener as BaseAdInfo callbacks. requestAd captures the callback, builds an AdSlot for the code
 * id and starts a load with a 2000 ms timeout. The load listener reports errors and timeouts as
 * onAdLoadFailed and hands the loaded view over through onLoadAdView after fitting the interaction
 * listener, which maps click, show, skip and time-over events.
 */
package oms.mmc.adlib.splash;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import oms.mmc.adlib.BaseAdInfo;

/**
 * 启动页头条广告
 *
 */

public class SplashTTAd extends BaseSplashAd {
	private final String TAG = SplashTTAd.class.getSimpleName();
	/**
	 * Milliseconds passed to loadSplashAd.
	 */
	private static final int AD_TIME_OUT = 2000;
	private Context mContext;
	private String mCodeId;
	private TTAdNative mTTAdNative;
	/**
	 * Captured in requestAd; every listener method checks it for null.
	 */
	private BaseAdInfo.AdCallbackListener mCallback;

	@Override
	public void onDestroy() {
		super.onDestroy();
		mTTAdNative = null;
	}

	public SplashTTAd(Context context, String codeId) {
		mCodeId = codeId;
		mContext = context;
		// A null or empty code id throws here, so a type 5 config entry with no code id fails
		// while SplashAdView builds its request list.
		if (TextUtils.isEmpty(mCodeId)) {
			throw new NullPointerException("今日头条codeId为null");
		}
	}

	@Override
	public int getCurrentType() {
		// Matches the config value that makes SplashAdView create this class.
		return 5;
	}

	@Override
	public void requestAd() {
		mCallback = getMCallback();
		//创建TTAdNative对象
		mTTAdNative = TTAdSdk.getAdManager().createAdNative(mContext.getApplicationContext());
		//创建广告请求参数AdSlot
		AdSlot adSlot = new AdSlot.Builder()
				.setCodeId(mCodeId)
				.setSupportDeepLink(true)
				.setImageAcceptedSize(1080, 1920)
				.build();

		// The listener fields are set by their initializers when the object is built, so they
		// already exist when this call runs.
		mTTAdNative.loadSplashAd(adSlot, mAdListener, AD_TIME_OUT);

	}

	//穿山甲启动页加载监听
	private TTAdNative.SplashAdListener mAdListener = new TTAdNative.SplashAdListener() {
		@Override
		public void onError(int code, String message) {
			if (mCallback != null) {
				mCallback.onAdLoadFailed(SplashTTAd.this, getCurrentType(), code, message);
			}
		}

		@Override
		public void onTimeout() {
			if (mCallback != null) {
				// A timeout is reported with the fixed code -10086, so SplashAdView moves on to
				// the next entry just as it does for an error.
				mCallback.onAdLoadFailed(SplashTTAd.this, getCurrentType(), -10086, "网络请求超时");
			}
		}

		@Override
		public void onSplashAdLoad(TTSplashAd ad) {
			if (mCallback != null) {
				// Sent even when ad is null; in that case no view and no failure callback follow.
				mCallback.onLoadSuccess(SplashTTAd.this);
			}

			if (ad == null) {
				return;
			}
			//设置SplashView的交互监听器

			ad.setSplashInteractionListener(mAdOperationListener);


			View splashView = ad.getSplashView();

			if (mCallback != null) {
				mCallback.onLoadAdView(SplashTTAd.this, splashView);
			}
		}
	};

	private TTSplashAd.AdInteractionListener mAdOperationListener = new TTSplashAd.AdInteractionListener() {

		@Override
		public void onAdClicked(View view, int type) {
			if (mCallback != null) {
				//下载类广告
				if (type == 4) {
					mCallback.onAdClick(SplashTTAd.this, true);
				} else {
					mCallback.onAdClick(SplashTTAd.this);
				}
			}


		}

		@Override
		public void onAdShow(View view, int type) {
			if (mCallback != null) {
				mCallback.onAdShow(SplashTTAd.this);
			}
		}

		@Override
		public void onAdSkip() {
			if (mCallback != null) {
				// Skip passes close as true and time-over passes false; SplashAdView.onAdFinish
				// finishes the splash in both cases.
				mCallback.onAdFinish(SplashTTAd.this, true);
			}
		}

		@Override
		public void onAdTimeOver() {
			if (mCallback != null) {
				mCallback.onAdFinish(SplashTTAd.this, false);
			}
		}
	};
}

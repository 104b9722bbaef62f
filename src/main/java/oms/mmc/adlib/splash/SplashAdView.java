/*
 * Runs the splash screen's ad waterfall. start() builds an ordered request list from the online
 * platform config, starts a countdown and requests only the first entry; every entry reports back
 * through the AdCallbackListener methods here. A load failure moves currentAdIndex to the next
 * entry until the list or the countdown runs out, and a shown ad holds navigation until it
 * finishes or the user comes back after a click. finishSplash is the one path to
 * SplashListener.goMain and is guarded by the finished, adShown and clicked flags.
 */
package oms.mmc.adlib.splash;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.adlib.BaseAdInfo;
import oms.mmc.adlib.BaseAdView;
import oms.mmc.adlib.R;
import oms.mmc.adlib.bean.AdConfig;
import oms.mmc.adlib.util.AdSdkLog;
import oms.mmc.adlib.util.EventUtil;
import oms.mmc.config.OnlineConfigManager;
import oms.mmc.util.SharedPreferencesHelper;

/**
 * 处理多平台启动页广告的view
 *
 */
public class SplashAdView extends BaseAdView implements BaseAdInfo.AdCallbackListener {

	/**
	 * 当前显示广告的index
	 */
	private int currentAdIndex = 0;

	/**
	 * 跳转页面标志
	 */
	private boolean finished = false;


	/**
	 * 广告广告显示标志
	 */
	private boolean adShown;

	/**
	 * 是否点击广告标志
	 */
	private boolean clicked;

	private FrameLayout adContainer;

	private ImageView channelLogo;
	private ImageView bottomLogo;

	private SplashListener splashListener;
	private AddSelfAd selfAdSource;

	/**
	 * -1 means no bottom logo; set from the splash_bottom_logo attribute or setSelfLogo and
	 * applied only in onAdShow, so a later change shows up on the next shown ad.
	 */
	private int selfLogoRes = -1;

	/**
	 * 进入主页面等待时长
	 */
	private long remainingTime;

	private CountDownTimer countDownTimer;

	public SplashAdView(Context context) {
		this(context, null);
	}

	public SplashAdView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SplashAdView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Both attributes default to -1 when absent, and the TypedArray is recycled once both are
		// read.
		TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.BaseAdView);
		int resId = t.getResourceId(R.styleable.BaseAdView_channel_logo, -1);
		selfLogoRes = t.getResourceId(R.styleable.BaseAdView_splash_bottom_logo, -1);
		t.recycle();

		LayoutInflater mInflater = LayoutInflater.from(context);
		//加载layout
		View layout = mInflater.inflate(R.layout.adlib_splash_ad_layout, this, true);
		adContainer = layout.findViewById(R.id.splash_ad_layout_ad_container);
		channelLogo = layout.findViewById(R.id.splash_ad_layout_ad_channel_logo);
		bottomLogo = layout.findViewById(R.id.splash_ad_layout_logo_layout);
		if (resId == -1) {
			channelLogo.setVisibility(View.GONE);
		} else {
			channelLogo.setVisibility(View.VISIBLE);
			channelLogo.setImageResource(resId);
		}
	}

	private void addRequestAd(BaseAdInfo baseAdInfo) {
		getMRequestAdList().add(baseAdInfo);
	}

	/**
	 * 结束启动页，进入主页
	 */
	private void finishSplash() {
		// Once finished is set, repeated calls from the timer, failures or onResume do nothing.
		if (finished) {
			return;
		}
		// While an ad is on screen navigation waits; onAdFinish and onResume clear adShown before
		// calling here again.
		if (adShown) {
			return;
		}
		if (clicked) {
			return;
		}
		// A listener must be set before any finishing path runs, including the countdown ending.
		if (splashListener == null) {
			throw new NullPointerException("需要设置SplashListener，用来跳转主页");
		}
		// Returns without setting finished, so a later call can still reach goMain.
		if (splashListener instanceof Activity && ((Activity) splashListener).isFinishing()) {
			return;
		}
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		// finished is set after goMain, and the timer is cancelled first so its onFinish cannot
		// call in again.
		splashListener.goMain();
		finished = true;
	}

	public void setChannelLogo(int resId) {
		if (resId == -1) {
			channelLogo.setVisibility(View.GONE);
		} else {
			channelLogo.setVisibility(View.VISIBLE);
			channelLogo.setImageResource(resId);
		}
	}

	public void setSelfAdAdd(AddSelfAd selfAdAdd) {
		this.selfAdSource = selfAdAdd;
	}

	public void setSelfLogo(int resId) {
		this.selfLogoRes = resId;
	}

	public void setOnSplashViewListener(SplashListener l) {
		this.splashListener = l;
	}

	/**
	 * 外部需要调用该方法
	 */
	public void start() {
		start(true);
	}

	private void startRequests() {
		// The list is built before the countdown starts, and the countdown starts before the first
		// request, so remainingTime is already set when the first failure arrives; with an empty
		// list only the countdown ends the splash.
		requestPhonePermissions();
		buildAdRequestList();
		startCountDown();
		//开始请求广告
		if (getMRequestAdList() != null && getMRequestAdList().size() > 0) {
			startAdRequest(getMRequestAdList().get(currentAdIndex));
			//开始请求广告回调
			if (getMAdViewListener() != null) {
				getMAdViewListener().onStartRequest();
			}
			//上报开始请求广告
			EventUtil.INSTANCE.splashAdFinalRequest(getContext(), joinAdTypes(getMRequestAdList()), 0);
		}
	}

	/**
	 * 按配置组合请求广告列表
	 */
	private void buildAdRequestList() {
		// The list is created once and entries are appended to it, never cleared here.
		if (getMRequestAdList() == null) {
			setMRequestAdList(new ArrayList<>());
		}

		// The platform list comes from the cn_ad_config key, with getDefaultAdConfigJson()
		// supplied as the default, and is filtered by selectPlatforms with index 0.
		List<AdConfig.ConfigBean.PlatformListBean> splashPlatformList =
				selectPlatforms(OnlineConfigManager.getInstance()
						.getKey(getContext(), "cn_ad_config", getDefaultAdConfigJson()), 0);


		if (splashPlatformList != null) {
			// Example: platforms with adTypeInt 6 then 5 build [SplashBaiDuAd, SplashBaiDuAd,
			// SplashTTAd] at indices 0 to 2.
			for (AdConfig.ConfigBean.PlatformListBean bean : splashPlatformList) {
				int adType = bean.getAdTypeInt();
				switch (adType) {
					case 0:
						// Type 0 adds an entry only when an AddSelfAd source is set and returns a
						// non-null ad.
						if (selfAdSource != null) {
							BaseAdInfo addSelfAd = selfAdSource.addSelfAd();
							if(addSelfAd != null)
							addRequestAd(addSelfAd);
						}
						break;
					// Type 2 adds two SplashGdtAd entries, so a failed GDT request is retried
					// once.
					case 2:
						addRequestAd(new SplashGdtAd(getContext()
								, adContainer, getMGdtCodeId()));
						addRequestAd(new SplashGdtAd(getContext()
								, adContainer, getMGdtCodeId()));
						break;
					case 5:
						addRequestAd(new SplashTTAd(getContext()
								, getMJrttCodeId()));
						break;
					case 6:
						//百度广告尝试请求两次
						addRequestAd(new SplashBaiDuAd(getContext(), getMBaiDuCodeId(), adContainer));
						addRequestAd(new SplashBaiDuAd(getContext(), getMBaiDuCodeId(), adContainer));
						break;
					case 7:
						//爱贴广告尝试请求两次
						addRequestAd(new SplashAdPlatformAd(getContext(), adContainer));
						addRequestAd(new SplashAdPlatformAd(getContext(), adContainer));
						break;
					default:
						addRequestAd(new SplashGdtAd(getContext()
								, adContainer, getMGdtCodeId()));
						break;
				}
			}
		}

		// Every entry in the list gets this view as its callback listener, including any already
		// there.
		for (BaseAdInfo adInfo : getMRequestAdList()) {
			AdSdkLog.INSTANCE.e("CN_AD_SDK", "adRequest===>" + adInfo.getCurrentType() + "  ad:" + adInfo);
			adInfo.setAdCallbackListener(this);
		}
	}

	private void startCountDown() {
		int second;
		long millis;
		// An int product: a wait time of 5 gives 5000 ms; no config or a wait time of 0 or less
		// gives 10000 ms.
		if (getMConfigBean() != null) {
			second = getMConfigBean().getWaitTime();
			if (second > 0) {
				millis = second * 1000;
			} else {
				millis = 10000;
			}
		} else {
			millis = 10000;
		}

		remainingTime = millis;

		countDownTimer = new CountDownTimer(remainingTime, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Keeps the milliseconds left so onAdLoadFailed can tell whether the countdown has
				// already ended.
				remainingTime = millisUntilFinished;
			}

			@Override
			public void onFinish() {
				remainingTime = 0;
				finishSplash();
			}
		};

		countDownTimer.start();
	}

	/**
	 * false skips all requests and goes straight to finishSplash; the timer is still null then, so
	 * nothing is cancelled.
	 */
	public void start(boolean startRequestAddData) {
		if (startRequestAddData) {
			startRequests();
		} else {
			finishSplash();
		}
	}

	private BaseAdInfo getCurrentSplashAd() {
		// Throws if the list is null or currentAdIndex is past its end.
		return getMRequestAdList().get(currentAdIndex);
	}

	@Override
	public void onClickClose(BaseAdInfo ad) {
	}

	@Override
	public void onAdClick(BaseAdInfo ad) {
		onAdClick(ad, false);

	}

	@Override
	public void onAdClick(BaseAdInfo ad, boolean directlyJump) {
		AdSdkLog.INSTANCE.i(getTAG(), "splashAdView, onAdClick, adInfo " + ad);
		// A direct-jump click leaves clicked false and the countdown running; any other click
		// blocks finishSplash and stops the timer.
		if (!directlyJump) {
			clicked = true;
			countDownTimer.cancel();
		}
		//记录点击类型
		SharedPreferencesHelper.put(getContext(), getKEY_LAST_CLICK_AD_TYPE() + "0",
				ad.getCurrentType());
	}

	@Override
	public void onLoadSuccess(BaseAdInfo ad) {
		AdSdkLog.INSTANCE.i(getTAG(), "splashAdView, onLoadSuccess , adInfo " + ad);
	}

	@Override
	public void onLoadAdView(BaseAdInfo ad, View view) {
		AdSdkLog.INSTANCE.i(getTAG(), "splashAdView, onLoadSplashAdView ,view = " + view + "  adInfo " + ad);
		// Views from entries that are no longer current are dropped, so an earlier ad that loads
		// late cannot replace the current one.
		if (getCurrentSplashAd() == ad) {
			adContainer.removeAllViews();
			adContainer.addView(view);
		}
	}

	@Override
	public void onAdFinish(BaseAdInfo ad, boolean close) {
		AdSdkLog.INSTANCE.i(getTAG(), "splashAdView, onAdFinish , adInfo " + ad);
		// Cleared first so the adShown guard in finishSplash passes.
		adShown = false;
		// Only a SplashGdtAd clears the clicked flag here; for other types a click keeps blocking
		// until onResume.
		if (ad instanceof SplashGdtAd && clicked) {
			clicked = false;
		}
		finishSplash();
	}


	@Override
	public void onGetVideoReward(BaseAdInfo baseAdInfo) {

	}

	@Override
	public void onAdLoadFailed(BaseAdInfo adInfo, int adType, int errCode, String errMsg) {
		AdSdkLog.INSTANCE.i(getTAG(), "splashAdView, onAdLoadFailed errCode:" + errCode + "  errMsg:" + errMsg + "  adInfo " + adInfo);
		EventUtil.INSTANCE.splashAdFailed(getContext(), adType, adType + "____" + errCode + "__" + errMsg, 0);
		//请求全部失败
		if (currentAdIndex == getMRequestAdList().size() - 1) {
			finishSplash();
			if (getMAdViewListener() != null) {
				getMAdViewListener().onAdFailed(currentAdIndex + 1);
			}
			EventUtil.INSTANCE.splashAdAllFailed(getContext(), 0);

			return;
		}

		//倒计时已结束，直接进入主页
		if (remainingTime == 0) {
			finishSplash();
			if (getMAdViewListener() != null) {
				getMAdViewListener().onAdFailed(currentAdIndex + 1);
			}
			EventUtil.INSTANCE.splashAdAllFailed(getContext(), 0);
			return;
		}
		// The index advances on each failure call, whichever entry reported it; adInfo is only
		// logged.
		currentAdIndex++;
		BaseAdInfo adInfoNew = getMRequestAdList().get(currentAdIndex);
		startAdRequest(adInfoNew);
		EventUtil.INSTANCE.splashChangePlatform(getContext(), adType, adInfoNew.getCurrentType(), 0);
	}

	@Override
	public void onAdShow(BaseAdInfo ad) {
		AdSdkLog.INSTANCE.i(getTAG(), "splashAdView, onAdShow, adInfo " + ad);

		// Applies the current selfLogoRes at show time.
		if (selfLogoRes != -1) {
			bottomLogo.setVisibility(View.VISIBLE);
			bottomLogo.setImageResource(selfLogoRes);
		} else {
			bottomLogo.setVisibility(View.GONE);
		}

		adShown = true;
		if (getMAdViewListener() != null) {
			getMAdViewListener().onAdShow();
		}
		increaseClickTimes(ad.getCurrentType());
		EventUtil.INSTANCE.splashAdShowed(getContext(), ad.getCurrentType(), 0);
		EventUtil.INSTANCE.splashAdFinalShow(getContext(), 0);

	}

	/**
	 * Calls onDestroy on every request entry.
	 */
	public void onDestroy() {
		if (getMRequestAdList() != null && getMRequestAdList().size() > 0) {
			for (BaseAdInfo baseAdInfo : getMRequestAdList()) {
				baseAdInfo.onDestroy();

			}
		}
	}

	public void onResume() {
		// After a click, returning to the screen goes to the main page if an ad was still shown or
		// the current entry is a SplashBaiDuAd; both flags are cleared first so finishSplash's
		// guards pass.
		if ((clicked && adShown) || (clicked && (getCurrentSplashAd() instanceof SplashBaiDuAd))) {
			adShown = false;
			clicked = false;
			finishSplash();
		}
	}

	public interface SplashListener {
		void goMain();
	}

	public interface AddSelfAd {
		BaseAdInfo addSelfAd();
	}
}

/*
 * A banner container whose ad network is chosen by the AD_TYPE manifest meta-data. The constructor
 * first reads the autoload attribute, then initAds reads the ad height dimension; a zero height
 * hides the view. The three known type names map to adapters, and any other or empty name hides
 * the view. The adapter is attached to a horizontally centred child container of that height. The
 * lifecycle calls pass that container, not this view, to the adapter.
 */
package oms.mmc.widget;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import ads.AdAdapter;
import ads.AdmobBannerAdapter;
import ads.AdsMogoAdapter;
import oms.mmc.R;
import oms.mmc.adview.ads.AdGdtAdView;

/**
 * 广告View,<br/>
 * 使用方式：<br/>
 * 在布局文件中的MMCAdView的属性autoload，如果该属性为false，那么需要调用loadAds方法去加载广告
 * 目前支持的广告类型有：<br/>
 * <ul><li>ADMOB</li>
 * <li>ADSMOGO</li>
 * <li>ADGDT</li>
 * </ul>
 * 设置客户端的广告方式，<br/>
 * AndroidManifest.xml设置如下： <br/><br/>
 * <meta-data android:name="AD_TYPE" android:value="ADSMOGO"/>
 * 
 */
public class MMCAdView extends LinearLayout {
	
	private Context context;
	private AdAdapter adView = null;//适配模块
	/**
	 * Read in the constructor before initAds, which passes it to the adapter's setAdView.
	 */
	private boolean autoLoad = true;//是否自动加载广告
	private ViewGroup adContainer = null;
	
	/**
	 * 用代码方式创建，<br/>
	 * 等同于调用{@link MMCAdView#MMCAdView(Context, AttributeSet)}并传入null
	 */
	public MMCAdView(Context context) {
		// With null attrs, obtainStyledAttributes yields defaults, so autoLoad stays true.
		this(context, null);
	}
	
	private void initAds(Context context) {
		this.context = context;
		//该处区分是否需要该组件、该广告的位置
		int resId = R.dimen.oms_mmc_ad_heigh;
		// getDimension returns pixels as a float; the cast truncates, so any value below 1px also
		// counts as zero and hides the view.
		int h = (int) context.getResources().getDimension(resId);
		if (h == 0){//代表不要该广告条
			setVisibility(View.GONE);
			return;
		}
		try {
			Bundle bundle = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			String adType = bundle.getString("AD_TYPE");
			if (TextUtils.isEmpty(adType) == false) {
				if (adType.equals("ADMOB")) {
					adView = new AdmobBannerAdapter();
				} else if (adType.equals("ADSMOGO")) {
					adView = new AdsMogoAdapter();
				} else if (adType.equals("ADGDT")) {
					adView = new AdGdtAdView();
				}
				if (adView == null) {
					setVisibility(View.GONE);
				} else {
					LinearLayout container = new LinearLayout(context);
					LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, h);
					container.setGravity(Gravity.CENTER_HORIZONTAL);
					adView.setAdView(context, container, autoLoad);
					this.addView(container, params);
					adContainer = container;
				}
			} else {
				setVisibility(View.GONE);
			}
		} catch (Exception e) {
			
		}
	}

	public AdAdapter getAdView() {
		return adView;
	}

	/**
	 * 加载广告，目前该方法只支持admob
	 */
	public void loadAds() {
		if (adView != null) {
			// Acts only when the adapter's ad object is an AdMob AdView, sending it a default
			// request; for other adapters it does nothing.
			if (adView.getAds() instanceof AdView) {
				((AdView) adView.getAds()).loadAd(new AdRequest.Builder().build());;
			}
		}
	}
	
	/**
	 * adContainer is set only together with a non-null adapter, so the null check on adView also
	 * covers it.
	 */
	public void onDestroy() {
		if (adView != null) {
			adView.onDestroy(context, adContainer);
		}
	}

	public void onPause() {
		if (adView != null) {
			adView.onPause(context, adContainer);
		}
	}
	
	public void onResume() {
		if (adView != null) {
			adView.onResume(context, adContainer);
		}
	}
	
	public MMCAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The attribute must be read before initAds, because initAds hands autoLoad to the
		// adapter.
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.MMCAdViewStyle);
		autoLoad = ta.getBoolean(R.styleable.MMCAdViewStyle_autoload, true);
		ta.recycle();

		initAds(context);
	}

}

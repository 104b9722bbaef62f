/*
 * An ad slot that picks its ad adapter from the app's manifest meta-data at construction. Only the
 * value "ADSMOGO" creates an adapter; an empty value leaves the view as it is, and any other value
 * hides it. The adapter's callbacks post message code 75078 to a Handler created after the adapter
 * is attached. The handler shows adImageView for that code and hides the whole view for code
 * 75080. The lifecycle methods forward to the adapter only when one was created.
 */
package oms.mmc.widget;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import ads.AdAdapter;
import ads.CustomSizeAdapter;

public class MMCAdSizeView extends FrameLayout {
	private Context context;
    private ImageView adImageView;
	private AdAdapter adView = null;//适配模块
	private Handler handler;

	public MMCAdSizeView(Context context) {
		this(context, null);
	}

	public MMCAdSizeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		setupAds();
	}

	public MMCAdSizeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

    private void setupAds() {
        try {
            // Any exception here, including a missing meta-data bundle, is caught below and ends
            // setup with no adapter and no visibility change.
            Bundle bundle = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            String adType = bundle.getString("AD_TYPE");
            // Returns before the visibility check, so an empty ad type leaves the view visible
            // with no adapter.
            if (TextUtils.isEmpty(adType)){
                return;
            }
            if (adType.equals("ADSMOGO")){
                adView = new CustomSizeAdapter();
                ((CustomSizeAdapter)adView).setAdsListener(new AdAdapter.AdListener() {
                    @Override
                    public void onAdsReceived(ViewGroup adView) {
                        if (adImageView != null){
                            handler.sendEmptyMessage(75078);
                        }

                    }

                    @Override
                    public void onAdsClicked() {
                        if(handler !=null){
                            handler.sendEmptyMessage(75078);
                        }

                    }
                });
            }

            if (adView == null) {
                setVisibility(View.GONE);
            } else {
                adView.setAdView(context, this, true);
                // The handler is created only when an adapter exists. It is bound to the looper of
                // the thread running the constructor.
                handler = new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        if (msg != null) {
                            switch (msg.what) {
                                case 75078:
                                    if (adImageView != null) {
                                        adImageView.setVisibility(View.VISIBLE);
                                    }
                                    break;
                                case 75080:
                                    setVisibility(View.GONE);
                                    break;
                            }
                            // Any non-null message counts as handled, even codes other than the
                            // two above.
                            return true;
                        }
                        return false;
                    }
                });
            }
        } catch (Exception e) {

        }
    }

	/**
	 * Pending show/hide messages are removed before the adapter is destroyed, so a queued one
	 * cannot run afterwards.
	 */
	public void onDestroy() {
		if (adView != null) {
			handler.removeMessages(75080);
            handler.removeMessages(75078);
			adView.onDestroy(context, this);
		}
	}

	public void onPause() {
		if (adView != null) {
			adView.onPause(context,this);
		}
	}

	public void onResume() {
		if (adView != null) {
			adView.onResume(context,this);
		}
	}

}

/*
 * Counts a skip timer down in steps of one second on a Handler bound to the looper of the
 * constructing thread, showing the seconds left in a text view. At zero it stops the GIF drawable
 * and reports onAdFinish(this, false), unless a click has stopped the chain. It reports type 0,
 * and onDestroy cancels any pending tick.
 */
package oms.mmc.adlib.splash;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 本地顺丽gif广告
 *
 */
public class SplashShunLiAd extends BaseSplashAd {
	private View adView;
	private GifImageView mGifImageView;
	private TextView mTvSkipTime;
	private LinearLayout mSkipLayout;
	private Handler mHandler = new Handler();

	private int mRemainTime;
	private Context mContext;
	private boolean isClickAd;

	/**
	 * Each run lowers mRemainTime and calls handleSkip, which posts the next run 1000 ms later
	 * while the count is not zero; starting at 3 it shows 2s, then 1s, then finishes.
	 */
	private Runnable skipTimeRunnable = new Runnable() {

		@Override
		public void run() {
			mRemainTime--;
			handleSkip();
		}
	};

	public SplashShunLiAd(Context context) {
		this.mContext = context;
	}

	private void handleSkip() {
		// Once isClickAd is true no tick is posted again, so the countdown stops for good.
		if (isClickAd) {
			return;
		}

		if (mRemainTime == 0) {
			//广告结束，停止gif动画
			Drawable drawable = mGifImageView.getDrawable();
			if (drawable instanceof GifDrawable) {
				GifDrawable gifDrawable = (GifDrawable) drawable;
				gifDrawable.stop();
			}
			if (getMCallback() != null) {
				getMCallback().onAdFinish(this, false);
			}
			mHandler.removeCallbacks(skipTimeRunnable);
		} else {
			mTvSkipTime.setText(mRemainTime + "s");
			mHandler.postDelayed(skipTimeRunnable, 1000);
		}
	}

	@Override
	public int getCurrentType() {
		return SPLASH_AD_TYPE_SHUN_LI;
	}

	@Override
	public void requestAd() {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mRemainTime = 0;
		// Zeroing the count and removing the runnable stops any pending tick.
		mHandler.removeCallbacks(skipTimeRunnable);
	}
}

/*
 * Requests a GDT splash ad, with platform type 2. Both the GDT app id, read from AdManager, and
 * the code id must be non-empty, or the constructor throws. An anonymous SplashADListener, kept in
 * mAdListener, forwards SDK events to mCallback. Exposure and countdown ticks are ignored. Because
 * fetchAndShowIn loads and displays in one call, presentation is the point where success is known.
 */
package oms.mmc.adlib.splash

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup

import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError

import oms.mmc.adlib.AdManager

/**
 * 广点通广告平台
 */
class SplashGdtAd(private val context: Context, private val container: ViewGroup, codeId: String?) : BaseSplashAd() {
    private val mAppId: String?
    private val codeId: String?
    private val mAdListener: SplashADListener

    init {
        mAppId = AdManager.getInstance().gdtAppId
        this.codeId = codeId
        if (TextUtils.isEmpty(mAppId) || TextUtils.isEmpty(this.codeId)) {
            throw NullPointerException("广点通广告两个id是否传空了？")
        }

        mAdListener = object : SplashADListener {
            override fun onADClicked() {
                mCallback?.onAdClick(this@SplashGdtAd)
            }

            override fun onADDismissed() {
                mCallback?.onAdFinish(this@SplashGdtAd, false)
            }

            override fun onADExposure() {}

            override fun onADPresent() {
                // Load success is reported before the show, in the same callback.
                mCallback?.onLoadSuccess(this@SplashGdtAd)
                mCallback?.onAdShow(this@SplashGdtAd)
            }

            override fun onADTick(l: Long) {}

            override fun onNoAD(e: AdError?) {
                // If the error is absent, -1 and an empty message are sent instead.
                mCallback?.onAdLoadFailed(this@SplashGdtAd, currentType, e?.errorCode ?: -1, e?.errorMsg ?: "")
            }
        }
    }

    override fun requestAd() {
        // The context is cast to Activity, so a non-Activity context throws ClassCastException
        // here.
        SplashAD(context as Activity, mAppId, codeId, mAdListener).fetchAndShowIn(container)
    }

    override val currentType: Int
        get() = 2

    /**
     * This override leaves destruction as a no-op for this platform.
     */
    override fun onDestroy() {

    }
}

/*
 * Adapts a splash-ad SDK's spread listener to the shared mCallback of BaseSplashAd. The
 * constructor reads the app key from AdManager and fails at once when it is missing. requestAd
 * builds an AdViewSpreadManager over the container and registers this object as its listener. The
 * SDK's events then become onLoadSuccess, onAdShow, onAdClick, onAdFinish and onAdLoadFailed, with
 * platform type 7.
 */
package oms.mmc.adlib.splash

import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup

import com.kuaiyou.loader.AdViewSpreadManager
import com.kuaiyou.loader.loaderInterface.AdViewSpreadListener

import oms.mmc.adlib.AdManager

/**
 * 广告平台的splash
 */
class SplashAdPlatformAd(private val context: Context, private val container: ViewGroup) : BaseSplashAd(), AdViewSpreadListener {
    private val TAG="CN_AD_SDK"
    private val appKey: String

    init {
        appKey = AdManager.getInstance().adPlatformAppKey
        // A null or empty key throws here, so no instance exists that could issue a request
        // without one.
        if (TextUtils.isEmpty(appKey)) {
            throw NullPointerException("appKey为null")
        }
    }


    override fun onAdClicked() {
        mCallback?.onAdClick(this)
    }

    override fun onAdClosed() {
        mCallback?.onAdFinish(this, false)
    }

    override fun onAdClosedByUser() {
        // Only a close by the user passes true; onAdClosed and onAdSpreadPrepareClosed both report
        // false.
        mCallback?.onAdFinish(this, true)
    }

    override fun onAdDisplayed() {
        mCallback?.onAdShow(this)
    }

    override fun onAdFailedReceived(errorMessage: String?) {
        // A fixed code of -1119 is sent, and a null message is passed on as an empty string.
        mCallback?.onAdLoadFailed(this, currentType, -1119, errorMessage ?: "")
    }

    override fun onAdReceived() {
        mCallback?.onLoadSuccess(this)
    }

    override fun onAdSpreadPrepareClosed() {
        mCallback?.onAdFinish(this, false)
    }

    override val currentType: Int
        get() = 7

    override fun onAdNotifyCustomCallback(callbackCode: Int, callbackValue: Int) {

    }
    override fun requestAd() {
        // The manager is not kept in a field, and the listener is attached after it is built.
        val handle = AdViewSpreadManager(context, appKey, container)
        handle.setSpreadNotifyType(1)
        handle.setOnAdViewListener(this)
    }
}

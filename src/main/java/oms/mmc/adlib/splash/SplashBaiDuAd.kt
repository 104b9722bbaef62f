/*
 * Adapts Baidu's splash listener to the shared callback, with platform type 6. requestAd only
 * constructs a SplashAd bound to the container, this listener and the code id. Presentation
 * reports onAdShow alone, and no onLoadSuccess is sent from here.
 */
package oms.mmc.adlib.splash

import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup

import com.baidu.mobads.SplashAd
import com.baidu.mobads.SplashAdListener

/**
 * 百度广告
 */
class SplashBaiDuAd(private val context: Context, codeId: String, private val container: ViewGroup) : BaseSplashAd(), SplashAdListener {
    private val codeId: String

    init {
        this.codeId = codeId
        // An empty code id is rejected at construction.
        if (TextUtils.isEmpty(this.codeId)) {
            throw NullPointerException("百度广告位id是否为null？")
        }
    }

    override fun onAdClick() {
        mCallback?.onAdClick(this)
    }

    override fun onAdDismissed() {
        // Dismissal always reports false for the user-closed flag.
        mCallback?.onAdFinish(this, false)
    }

    override fun onAdFailed(reason: String?) {
        mCallback?.onAdLoadFailed(this, currentType, -10010, reason!!)
    }

    override fun onAdPresent() {
        mCallback?.onAdShow(this)
    }

    override val currentType: Int
        get() = 6

    override fun requestAd() {
        SplashAd(context, container, this, codeId)
    }
}

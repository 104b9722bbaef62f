/*
 * A view that fills itself with one feed ad, falling back across several ad sources in turn. start
 * builds an ordered list of ad objects from the online "cn_ad_config" setting and requests the
 * first. Each ad object reports back through this view's callbacks. A failure advances
 * currentRequestIndex to the next entry until the last one fails. A successful load replaces the
 * view's children with the ad's view. Show, click and close callbacks forward to mAdViewListener,
 * send statistics events, and save the clicked ad type in preferences.
 */
package oms.mmc.adlib.feed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import oms.mmc.adlib.BaseAdInfo
import oms.mmc.adlib.BaseAdView
import oms.mmc.adlib.util.AdSdkLog
import oms.mmc.adlib.util.EventUtil
import oms.mmc.config.OnlineConfig
import oms.mmc.prefs.PrefsUtil

class FeedAdView(
    context: Context,
    attributeSet: AttributeSet?,
    defStyleAttr: Int
) : BaseAdView(context, attributeSet, defStyleAttr), BaseAdInfo.AdCallbackListener {

    constructor(context: Context, attributeSet: AttributeSet) : this(context, attributeSet, 0)

    constructor(context: Context) : this(context, null, 0)

    init {
        if (isAutoLoad) {
            start()
        }
    }

    /**
     * buildAdList must run before startAdRequest because it replaces mRequestAdList. If the config
     * yields no platforms, no request is made, yet onStartRequest and the request events still
     * fire.
     */
    fun start() {
        requestPhonePermissions()
        buildAdList()
        mRequestAdList?.firstOrNull()?.let { startAdRequest(it) }
        mAdViewListener?.onStartRequest()

        EventUtil.splashAdFinalRequest(
            context,
            joinAdTypes(mRequestAdList),
            1
        )
        requestEventKey?.let {
            EventUtil.onEvent(
                context,
                it
            )
        }
    }


    override fun onLoadAdView(adInfo: BaseAdInfo, adView: View) {
        // Clearing first keeps only the newest ad view as the single child.
        removeAllViews()
        addView(adView)
    }


    override fun onAdClick(adInfo: BaseAdInfo) {
        AdSdkLog.i(TAG, "feedAdView , onAdClick ,adInfo = $adInfo")
        clickEventKey?.let {
            EventUtil.onEvent(
                context,
                it
            )
        }
        // Stores the clicked source's type under a fixed key, for example 13 after a click on a
        // Baidu ad.
        PrefsUtil.put(
            context,
            KEY_LAST_CLICK_AD_TYPE + "1",
            adInfo.currentType
        )
    }

    override fun onAdLoadFailed(
        adInfo: BaseAdInfo,
        adType: Int,
        errorCode: Int,
        errMsg: String
    ) {
        AdSdkLog.i(
            TAG,
            "feedAdView , onAdLoadFailed ,errorCode:$errorCode errMsg:$errMsg adInfo = $adInfo"
        )
        EventUtil.splashAdFailed(
            context,
            adType,
            "" + adType + "____" + errorCode + "__" + errMsg,
            1
        )
        // Steps through the fallback list one entry per failure. With three entries, a failure at
        // index 0 requests index 1. A failure at index 2 reports onAdFailed(3) and stops. An empty
        // or null list returns without notifying anyone.
        val adList = mRequestAdList
        if (adList == null || adList.size == 0) {
            return
        }
        if (currentRequestIndex == adList.size - 1) {
            mAdViewListener?.onAdFailed(currentRequestIndex + 1)
            EventUtil.splashAdAllFailed(context, 1)
            return
        }
        currentRequestIndex++

        val baseAdInfo = adList[currentRequestIndex]
        startAdRequest(baseAdInfo)
        EventUtil.splashChangePlatform(
            context,
            adType,
            baseAdInfo.currentType,
            1
        )
    }

    override fun onLoadSuccess(adInfo: BaseAdInfo) {

    }

    override fun onGetVideoReward(adInfo: BaseAdInfo) {

    }


    override fun onAdShow(adInfo: BaseAdInfo) {
        AdSdkLog.i(TAG, "feedAdView , onAdShow ,adInfo = $adInfo")
        mAdViewListener?.onAdShow()
        EventUtil.splashAdFinalShow(context, 1)
        EventUtil.splashAdShowed(
            context,
            adInfo.currentType,
            1
        )
        increaseClickTimes(adInfo.currentType)
        showEventKey?.let { EventUtil.onEvent(context, it) }
    }

    override fun onAdClick(adInfo: BaseAdInfo, isReplay: Boolean) {

    }

    //关闭广告
    override fun onClickClose(adInfo: BaseAdInfo) {
        AdSdkLog.i(TAG, "feedAdView , onClickClose ,adInfo = $adInfo")
        // Hides the whole view instead of removing the ad child.
        visibility = View.GONE
        mAdViewListener?.onCloseAd()
    }

    override fun onAdFinish(adInfo: BaseAdInfo, isReplay: Boolean) {

    }

    private fun addRequestAd(adInfo: BaseAdInfo) {
        mRequestAdList?.add(adInfo)
    }

    /**
     * Rebuilds the list from scratch on each call. Types 11 and 13 add two instances of their
     * source and 12 adds one. Any other type adds a GDT entry. For example, platforms [12, 13]
     * give Jrtt, Baidu, Baidu, so a Baidu failure gets one more Baidu attempt. The `!!` on each
     * code id throws if the matching id is null.
     */
    private fun buildAdList() {
        mRequestAdList = mutableListOf()
        val adConfigJson =
            OnlineConfig.getInstance().getKey(context, "cn_ad_config", defaultAdConfigJson)
        val adConfigList = selectPlatforms(adConfigJson, 1)
        adConfigList?.forEach {
            when (it.adTypeInt) {
                11 -> {
                    addRequestAd(FeedGdtAd(context, mGdtCodeId!!, mFeedLayoutType))
                    addRequestAd(FeedGdtAd(context, mGdtCodeId!!, mFeedLayoutType))
                }
                12 -> {
                    addRequestAd(FeedJrttAd(context, mJrttCodeId!!, mFeedLayoutType))

                }
                13 -> {
                    addRequestAd(FeedBaiDuAd(context, mBaiDuCodeId!!, mFeedLayoutType))
                    addRequestAd(FeedBaiDuAd(context, mBaiDuCodeId!!, mFeedLayoutType))
                }
                else -> {
                    addRequestAd(FeedGdtAd(context, mGdtCodeId!!, mFeedLayoutType))
                }
            }
        }
        // Every entry gets this view as its listener, which is how failures loop back into
        // onAdLoadFailed.
        mRequestAdList?.forEach {
            it.adCallbackListener = this
            AdSdkLog.e(TAG, "adRequest===>" + it.currentType + "  ad:" + it)
        }
    }

}

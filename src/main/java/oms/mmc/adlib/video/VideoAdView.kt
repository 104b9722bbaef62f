/*
 * Rewarded-video container view that reads the ad config, builds an ordered list of ad adapters
 * and tries them one at a time. start() builds the list and requests its first entry. Each adapter
 * reports back through the AdCallbackListener methods here, which forward events to
 * mAdViewListener and record analytics. A load failure moves currentRequestIndex on to the next
 * adapter until the list runs out. The orientation field is copied into each adapter when the list
 * is built, so it only takes effect if set before start().
 */
package oms.mmc.adlib.video

import android.content.Context
import android.util.AttributeSet
import android.view.View
import oms.mmc.adlib.BaseAdInfo
import oms.mmc.adlib.BaseAdView
import oms.mmc.adlib.util.AdSdkLog
import oms.mmc.adlib.util.EventUtil
import oms.mmc.config.ConfigStore
import oms.mmc.util.PrefUtil

/**
 * <pre>
 * Desc   :  视频广告入口
 * </pre>
 */
class VideoAdView(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int) : BaseAdView(context, attrs, defStyleAttr), BaseAdInfo.AdCallbackListener {

    constructor(context: Context, attributeSet: AttributeSet) : this(context, attributeSet, 0)

    constructor(context: Context) : this(context, null, 0)

    companion object {
        // 横屏
        val ORIENTATION_HORIZONTAL = 1
        // 竖屏
        val ORIENTATION_VERTICAL = 0
    }

    private var orientation = ORIENTATION_VERTICAL

    /**
     * With auto-load on, start() runs inside the constructor, before any setOrientation call can
     * happen, so those ads are built vertical.
     */
    init {
        if (isAutoLoad) {
            start()
        }
        orientation = ORIENTATION_VERTICAL
    }

    /**
     * 添加请求的广告
     */
    private fun addRequestAd(ad: BaseAdInfo) {
        mRequestAdList?.add(ad)
    }

    /**
     * 创建待请求广告列表
     */
    private fun buildRequestAdList() {
        // Each call replaces any earlier list. Entries keep the order selectPlatforms returns, and
        // that order is the fallback order.
        mRequestAdList = ArrayList()
        val configJson = ConfigStore.getInstance().getKey(context, "cn_ad_config", defaultAdConfigJson)
        var platformsA = selectPlatforms(configJson, 2)
        platformsA?.let {
            for (position in it) {
                when (position.getAdTypeInt()) {
                    11 -> addRequestAd(VideoTTAd(context, mJrttCodeId!!, orientation))
                    21 -> addRequestAd(VideoTTAd(context, mJrttCodeId!!, orientation))
                    else -> addRequestAd(VideoTTAd(context, mGdtCodeId!!, orientation))
                }
            }
        }
        // 给每种广告赋值回调
        mRequestAdList?.forEach { it ->
            with(it) {
                // Every adapter reports to this view, which is how onAdLoadFailed and the other
                // callbacks below receive its events.
                adCallbackListener = this@VideoAdView
                AdSdkLog.e(TAG, "adRequest===>$currentType  ad:$this")
            }
        }
    }

    override fun onAdClick(adInfo: BaseAdInfo, isDownload: Boolean) {}

    override fun onAdClick(adInfo: BaseAdInfo) {
        AdSdkLog.i(TAG, "VideoAdView , onAdClick ,adInfo = $adInfo")
        clickEventKey?.let { EventUtil.onEvent(context, it) }

        // 记录最后点击的是哪家广告
        PrefUtil.put(context, KEY_LAST_CLICK_AD_TYPE + "2", adInfo.currentType)
    }

    override fun onAdFinish(adInfo: BaseAdInfo, skipped: Boolean) {
        mAdViewListener?.onCloseAd()
    }

    /**
     * Walks the fallback chain. With three entries, a failure at index 0 requests index 1, and a
     * failure at index 2 calls onAdFailed(3), the number of ads tried. VideoTTAd also sends
     * playback errors here, so those move on to the next ad too.
     */
    override fun onAdLoadFailed(adInfo: BaseAdInfo, adPlatform: Int, errorCode: Int, errMsg: String) {
        AdSdkLog.i(TAG, "VideoAdView , onAdLoadFailed ,errorCode:$errorCode errMsg:$errMsg adInfo = $adInfo")
        if (mRequestAdList == null || mRequestAdList!!.size == 0) return
        // 已经调用完所有的广告
        if (currentRequestIndex == mRequestAdList!!.size - 1) {
            mAdViewListener?.onAdFailed(currentRequestIndex + 1)
            return
        }
        // 请求下一个广告
        currentRequestIndex++
        val ad = mRequestAdList!![currentRequestIndex]
        startAdRequest(ad)
        // 上一个请求失败，视为更换平台，埋点
        EventUtil.splashChangePlatform(context, adPlatform, ad.currentType, 1)
    }

    override fun onAdShow(adInfo: BaseAdInfo) {
        AdSdkLog.i(TAG, "VideoAdView , onAdShow ,adInfo = $adInfo")
        mAdViewListener?.onAdShow()

        // 当前成功展示的广告
        EventUtil.splashAdFinalShow(context, 1)
        // 增加点击次数
        increaseClickTimes(adInfo.currentType)
        // 展示
        showEventKey?.let { EventUtil.onEvent(context, it) }
    }

    override fun onClickClose(adInfo: BaseAdInfo) {
        AdSdkLog.i(TAG, "VideoAdView , onClickClose ,adInfo = $adInfo")
        // Hides this view and notifies the listener, where onAdFinish only notifies.
        visibility = View.GONE
        mAdViewListener?.onCloseAd()
    }

    override fun onLoadSuccess(adInfo: BaseAdInfo) {}

    override fun onGetVideoReward(adInfo: BaseAdInfo) {
        mAdViewListener?.onGetVideoReward()
        EventUtil.onEvent(context, "video_get_reward")
    }

    /**
     * Only one ad view is shown at a time: old children are removed before the new one is added.
     */
    override fun onLoadAdView(adInfo: BaseAdInfo, adView: View) {
        removeAllViews()
        addView(adView)
    }

    /**
     * 设置视频屏幕方向
     */
    fun setOrientation(orientation: Int) {
        // Values other than the two constants are ignored and the current orientation stays.
        if (orientation == ORIENTATION_HORIZONTAL || orientation == ORIENTATION_VERTICAL) {
            this.orientation = orientation
        }
    }


    /**
     * requestPhonePermissions runs first, then the list is built and its first entry requested.
     * onStartRequest and the request events fire after that, with joinAdTypes taken over the whole
     * list.
     */
    fun start() {
        requestPhonePermissions()
        buildRequestAdList()
        // Requests begin with the first entry. An empty list starts no request.
        mRequestAdList?.firstOrNull()?.let { startAdRequest(it) }

        mAdViewListener?.onStartRequest()

        EventUtil.splashAdFinalRequest(context, joinAdTypes(mRequestAdList), 2)
        requestEventKey?.let { EventUtil.onEvent(context, it) }
    }
}

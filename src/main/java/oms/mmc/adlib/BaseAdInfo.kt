package oms.mmc.adlib

import android.view.View

import java.io.Serializable

/**
 * Subclasses are Serializable, so any field added to them must be serializable or transient.
 */
abstract class BaseAdInfo : Serializable {

    companion object {

        /** 广点通的开屏广告  */
        const val SPLASH_AD_TYPE_GDT = 2
        /** 广告平台开屏  */
        const val SPLASH_AD_TYPE_AD_PLATFORM = 7
        /** 今日头条开屏  */
        const val SPLASH_AD_TYPE_JRTT = 5
        /** 百度开屏：  */
        const val SPLASH_AD_TYPE_BAIDU = 6

        /** 广点通的Feed广告  */
        const val FEED_AD_TYPE_GDT = 11
        /** 头条 Feed广告  */
        const val FEED_AD_TYPE_JRTT = 12
        /** 百度 Feed广告  */
        const val FEED_AD_TYPE_BAIDU = 13

        /**
         * Video type codes sit in the 20s, after the splash codes (2, 5 to 7) and the feed codes
         * (11 to 13), so a code alone tells which kind of ad it is.
         */
        const val VIDEO_AD_TYPE_JRTT = 21
        const val VIDEO_AD_TYPE_GDT = 22


        /** 开屏广告  */
        const val EVENT_TYPE_SPLASH = 0
        /** 信息流广告  */
        const val EVENT_TYPE_FEED = 1
        /** 视频广告  */
        const val EVENT_TYPE_VIDEO = 2
    }

    /**
     * 广告具体类型，主要为了数据的上报
     * 详见：
     * [.SPLASH_AD_TYPE_GDT],
     * [.SPLASH_AD_TYPE_JRTT],
     * [.SPLASH_AD_TYPE_BAIDU],
     * [.SPLASH_AD_TYPE_AD_PLATFORM]
     *
     *
     * [.FEED_AD_TYPE_GDT],
     * [.FEED_AD_TYPE_JRTT],
     * [.FEED_AD_TYPE_BAIDU],
     *
     *
     * [.VIDEO_AD_TYPE_JRTT],
     * [.VIDEO_AD_TYPE_GDT]
     */
    abstract val currentType: Int

    /**
     * 请求广告
     */
    abstract fun requestAd()

    /**
     * 销毁广告对象和一些其他的View或者回调，可放在onDestroy中
     */
    abstract fun onDestroy()

    /**
     * Null until setAdCallbackListener is called, so implementations must null-check before
     * invoking callbacks.
     */
    var mCallback: AdCallbackListener? = null

    /**
     * 设置广告对象的回调
     * @param callback AdCallbackListener
     */
    fun setAdCallbackListener(callback: AdCallbackListener?) {
        this.mCallback = callback
    }

    /**
     * 广告回调接口
     */
    interface AdCallbackListener {
        /**
         * 广告加载失败
         * @param adInfo AdInfo 广告对象
         * @param errorCode Int 错误码
         */
        fun onAdLoadFailed(adInfo: BaseAdInfo, adType: Int, errorCode: Int, message: String?)

        /**
         * 广告加载完成
         * @param adInfo AdInfo 广告对象
         */
        fun onLoadSuccess(adInfo: BaseAdInfo)

        /**
         * 加载开屏广告View
         * @param adInfo AdInfo 广告对象
         * @param view View 开屏广告的View
         */
        fun onLoadAdView(adInfo: BaseAdInfo, view: View)

        /**
         * 广告展示回调
         * @param adInfo AdInfo 广告对象
         */
        fun onAdShow(adInfo: BaseAdInfo)

        /**
         * 广告点击回调
         * @param adInfo AdInfo 广告对象
         */
        fun onAdClick(adInfo: BaseAdInfo)

        /**
         * 广告点击回调
         * @param adInfo AdInfo 广告对象
         * @param isSkip 是否是
         */
        fun onAdClick(adInfo: BaseAdInfo, isSkip: Boolean)

        /**
         * 广告结束回调，主动点击了“跳过”
         * @param adInfo AdInfo 广告对象
         */
        fun onAdFinish(adInfo: BaseAdInfo, isClickSkip: Boolean)

        /**
         * Fired when the user taps the ad's close control, as opposed to onAdFinish.
         */
        fun onClickClose(adInfo: BaseAdInfo)

        /**
         * Reward callback for video ads, matching AdViewListener.onGetVideoReward.
         */
        fun onGetVideoReward(adInfo: BaseAdInfo)
    }
}

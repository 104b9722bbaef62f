/*
 * A RelativeLayout base for ad views that keeps a queue of ad objects and decides which ad
 * platform is tried first. selectPlatforms parses a JSON config, picks one config version for the
 * requested event type (splash, feed or video), maps each platform entry to a numeric ad type
 * through mapAdType, then rotates the list so a weighted random platform, or the first one, leads.
 * If the leading platform matches the last clicked ad type, the list is rotated one step further.
 * Ads are queued through addAdList and fired with startAdRequest, which also reports the request.
 * Code ids come from XML attributes or from setUpSettings, which must run before any ad is queued.
 */
package oms.mmc.adlib

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.util.AttributeSet
import android.widget.RelativeLayout

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.google.gson.Gson
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

import java.util.Random

import oms.mmc.adlib.bean.AdConfig
import oms.mmc.adlib.bean.AdConfig.ConfigBean
import oms.mmc.adlib.feed.BaseFeedAd
import oms.mmc.adlib.splash.BaseSplashAd
import oms.mmc.adlib.util.AdSdkLog
import oms.mmc.adlib.util.EventUtil
import oms.mmc.adlib.video.BaseVideoAd
import oms.mmc.util.PrefsUtil

/**
 * <pre>
 * desc   : 广告View的基类，主要做通用处理。
 * ps:    ：
 *      问题：广告展示的类型和点击展示的类型冲突。
 *      例如：广点通配置的是30%，头条配置的是70%，如果点击了广点通的广告后下次本身是应该展示广点通的但是却将节点后移展示了头条，
 *            但是展示的时候又是展示的广点通（只是位于第一个），那点击的时候只能算作点击了广点通的广告，这样只会刚刚好么错
 *      解决：需要服务端做判断
 *
 * </pre>
 */
@NBSInstrumented
open class BaseAdView : RelativeLayout {

    /** 日志TAG  */
    protected val TAG = "CN_AD_SDK"

    /** 所有需要转化的广告  */
    protected var mRequestAdList: List<BaseAdInfo>? = null

    /**
     * Prefix for per-type click counters in PrefsUtil; the ad type is appended, so type 12 uses
     * its own key.
     */
    protected val clickTimesKey = "ad_lib_adview_click_time_"
    /**
     * Prefix for the stored last clicked ad type, suffixed with the event type (0, 1 or 2), so
     * splash and feed keep separate values.
     */
    val KEY_LAST_CLICK_AD_TYPE = "ad_lib_last_click_type_"
    /** 获取使用的配置文件信息  */
    protected var mConfigBean: AdConfig.ConfigBean? = null

    /** 当前广告的Index  */
    protected var currentRequestIndex: Int = 0

    /**
     * Receives view-level events; set through setOnAdViewListener.
     */
    protected var mAdViewListener: oms.mmc.adlib.BaseAdView.Companion.AdViewListener? = null

    /** 请求广告的umeng的key  */
    protected var requestEventKey: String? = null
    /** 展示广告的umeng的key  */
    protected var showEventKey: String? = null
    /** 点击广告的umeng的key  */
    protected var clickEventKey: String? = null

    /**
     * Built-in config in the same shape selectPlatforms parses: splash is toutiao 50, gdt 40,
     * adview 10; feed is toutiao 50, gdt 40, baidu 10; video is toutiao 50, gdt 50, all under
     * version "default".
     */
    val defaultAdConfigJson: String
        get() = "{\"splash\":[{\"platformList\":[{\"type\":\"toutiao\",\"percent\":50},{\"type\":\"gdt" + "\"" +
                ",\"percent\":40},{\"type\":\"adview\",\"percent\":10}],\"version\":\"default\"}],\"feed\":[{\"platformList\":[{\"type\":\"toutiao\",\"percent\":50},{\"type\":\"gdt" +
                "\"" + ",\"percent\":40},{\"type\":\"baidu\",\"percent\":10}],\"version\":\"default\"}],\"video\":[{\"platformList\":[{\"type\":\"toutiao\",\"percent\":50},{\"type\":\"gdt" + "\"" + ",\"percent\":50}],\"version\":\"default\"}]}"

    /**
     * Fires the ad's own request first and then reports it, so the event is sent even if requestAd
     * calls back synchronously.
     */
    protected fun startAdRequest(adInfo: BaseAdInfo) {
        AdSdkLog.i(TAG, "BaseAdView , start request ad ,adInfo = $adInfo")
        adInfo.requestAd()
        val adType: Int
        // The event type is taken from the runtime class; an ad that is none of the three base
        // classes is reported with -1.
        if (adInfo is BaseSplashAd) {
            adType = BaseAdInfo.EVENT_TYPE_SPLASH
        } else if (adInfo is BaseFeedAd) {
            adType = BaseAdInfo.EVENT_TYPE_FEED
        } else if (adInfo is BaseVideoAd) {
            adType = BaseAdInfo.EVENT_TYPE_VIDEO
        } else {
            adType = -1
        }
        EventUtil.splashAdRequest(context, adInfo.currentType, adType)
    }

    /**
     * Creates the queue lazily; the casts below rely on it being the ArrayList created here.
     */
    fun addAdList(adList: ArrayList<BaseAdInfo>, atHead: Boolean) {
        if (mRequestAdList == null) {
            mRequestAdList = ArrayList()
        }
        // With atHead the whole batch is inserted at index 0 in its own order, e.g. [A,B] into [C]
        // gives [A,B,C].
        if (atHead) {
            (mRequestAdList as ArrayList<BaseAdInfo>).addAll(0, adList)
        } else {
            (mRequestAdList as ArrayList<BaseAdInfo>).addAll(adList)
        }
    }

    /**
     * Kotlin runs all property initializers, including those declared below, before this body, so
     * the attribute values read here are not reset to null, false or 0 afterwards.
     */
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        val styleable = context.obtainStyledAttributes(attributeSet, R.styleable.BaseAdView)
        mGdtCodeId = styleable.getString(R.styleable.BaseAdView_ad_gdt_code_id)
        mJrttCodeId = styleable.getString(R.styleable.BaseAdView_ad_jrt_code_id)
        mBaiDuCodeId = styleable.getString(R.styleable.BaseAdView_ad_baidu_code_id)
        // Missing attributes fall back to false for auto load and 0 for the feed layout type.
        isAutoLoad = styleable.getBoolean(R.styleable.BaseAdView_isAutoLoad, false)
        mFeedLayoutType = styleable.getInt(R.styleable.BaseAdView_feed_layout_type, 0)

        styleable.recycle()
    }

    constructor(context: Context, attributeSet: AttributeSet) : this(context, attributeSet, 0)

    /**
     * With no AttributeSet every styled attribute takes its default, so all code ids stay null
     * until setUpSettings is called.
     */
    constructor(context: Context) : this(context, null as AttributeSet?, 0)

    protected var mGdtCodeId: String? = null
    protected var mJrttCodeId: String? = null
    protected var mBaiDuCodeId: String? = null

    /** 开屏广告、视频广告是否是自动播放，默认不自动播放  */
    protected var isAutoLoad: Boolean = false

    /** 0:动画效果类型；1:全图类型  */
    protected var mFeedLayoutType: Int = 0

    /**
     * 检查读写手机权限，未授予时以请求码1414申请
     */
    protected fun requestPhonePermissions() {
        // Asks only when at least one of the two permissions is missing; the cast requires this
        // view to have been created with an Activity context.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(context as Activity, arrayOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE), 1414)
        }
    }

    /**
     * 选择广告的排序
     * 默认：随机选择第一个广告平台，从第一个广告平台开始依次转化。
     * 先判断是不是某个平台获取的广告，如果不是正常展示； 如果是，按照比例进行第一个展示广告的选择。
     *
     * @param onlineData String 广告配置的json
     * @param adType  Int 广告类型：0开屏广告；1信息流广告；2视频广告
     *
     * @see BaseSplashAd
     *
     * @see BaseFeedAd
     */
    protected fun selectPlatforms(onlineData: String, adType: Int): List<ConfigBean.PlatformListBean>? {
        // When logging is on and a debug splash type is set, the config is bypassed and a single
        // entry with only adTypeInt set is returned; mConfigBean is left unchanged.
        if (AdManager.getInstance().isLogOn && debugSplashAdType != -1 && adType == BaseAdInfo.EVENT_TYPE_SPLASH) {
            val platformListBeans = ArrayList<ConfigBean.PlatformListBean>()
            val platformListBean = ConfigBean.PlatformListBean()
            platformListBean.adTypeInt = debugSplashAdType
            platformListBeans.add(platformListBean)
            return platformListBeans
        }

        if (AdManager.getInstance().isLogOn && debugFeedAdType != -1 && adType == BaseAdInfo.EVENT_TYPE_FEED) {
            val platformListBeans = ArrayList<ConfigBean.PlatformListBean>()
            val platformListBean = ConfigBean.PlatformListBean()
            platformListBean.adTypeInt = debugFeedAdType
            platformListBeans.add(platformListBean)
            return platformListBeans
        }

        // If parsing yields null, the method returns null before mConfigBean is touched.
        val adConfig = NBSGsonInstrumentation.fromJson(Gson(), onlineData,
                AdConfig::class.java)
                ?: return null

        // Any event type other than splash or video falls through to the feed list.
        val configBeans = when (adType) {
            BaseAdInfo.EVENT_TYPE_SPLASH -> adConfig.splash
            BaseAdInfo.EVENT_TYPE_VIDEO -> adConfig.video
            else -> adConfig.feed
        }

        // Version "1.0.2" wins as soon as it is found; otherwise the last "default" entry in the
        // list is used.
        var defaultConfigBean: ConfigBean? = null
        for (bean in configBeans) {
            val version = bean.version
            if (version == "default") {
                defaultConfigBean = bean
            } else if (version == "1.0.2") {
                defaultConfigBean = bean
                break
            }
        }
        // With no matching version, mConfigBean is cleared and null is returned, so callers must
        // handle a null result.
        if (defaultConfigBean != null) {
            mConfigBean = defaultConfigBean
        } else {
            mConfigBean = null  // 没有找到默认的配置文件，显示原来的。
            return null
        }

        // Each entry's adTypeInt is written in place on the parsed config, so entries that are
        // returned still carry their mapped type.
        val platformList = defaultConfigBean.platformList
        platformList.forEach {
            it.adTypeInt = mapAdType(adType, it)
        }

        // When percentages are ignored or the app is opened for the first time, start stays 0 and
        // config order is kept.
        var needChangeIndex = false
        val isFirstOpen = AdManager.getInstance().ismIsFirstOpen()
        AdSdkLog.e(TAG, "isFirst $isFirstOpen")
        if (mConfigBean!!.isIgnorePercent) {
            // 是否需要配置检测比例。true不需要，false需要
            needChangeIndex = true
        } else if (isFirstOpen){
            // 是否第一次打开APP，是则不需要比例计算
            needChangeIndex = true
        }

        var start = 0
        if (!needChangeIndex) {
            /** 随机出前面的比例来  */
            var selected = Random().nextInt(100)
            // Walks the cumulative percentages: with 50,40,10 and a draw of 70, the first entry
            // fails (70 > 50), the rest becomes 20, which is <= 40, so start is 1. If the draw
            // exceeds every remaining percent, start stays 0.
            for ((index, listBean) in platformList.withIndex()) {
                val percent = listBean.percent
                if (selected <= percent) {
                    start = index
                    break
                }
                selected -= percent
            }
        }
        AdSdkLog.e(TAG, "第一个展示的平台index：$start")

        // Click check: the ad type at start is compared with the last click stored for this event
        // type.
        if (!mConfigBean!!.isIgnoreClick) {
            // 首选开始点击检测，true用不检测，false需要
            val config = platformList[start]
            val currentAdType = config.adTypeInt
            // 判断新的开始是否是上一次点击的，如果是直接往下走1个
            val lastClick = PrefsUtil.get(context, KEY_LAST_CLICK_AD_TYPE + adType, -1)
            // A match moves start forward one, wrapping to 0 past the end: start 2 in a list of 3
            // becomes 0.
            if (lastClick is Int && currentAdType == lastClick) {
                start += 1
                if (start == platformList.size) {
                    start = 0
                }
            }
            AdSdkLog.e(TAG, "本次应展示：$currentAdType , 上次点击：$lastClick  ,最后index是：$start")
        } else {
            // When clicks are ignored the stored last click is reset to -1, so a later config that
            // checks clicks starts clean.
            PrefsUtil.put(context, KEY_LAST_CLICK_AD_TYPE + adType, -1)
        }

        // Rotates the list so start leads and order is kept: start 1 on [A,B,C] gives [B,C,A].
        val tempList = ArrayList<ConfigBean.PlatformListBean>()
        if (start > 0) {
            for (i in start until platformList.size) {
                val platformListBean = platformList[i]
                tempList.add(platformListBean)
            }
            for (i in 0 until start) {
                val platformListBean = platformList[i]
                tempList.add(platformListBean)
            }
        } else {
            tempList.addAll(platformList)
        }
        return tempList
    }

    /**
     * Maps a platform name and event type to an ad type code; an unknown or null name falls
     * through to the toutiao codes below.
     */
    private fun mapAdType(event: Int, platformListBean: ConfigBean.PlatformListBean): Int {
        val type = platformListBean.type
        if (type != null) {
            when (type) {
                "shunli" -> {
                    if (event == BaseAdInfo.EVENT_TYPE_SPLASH) {
                        return 0
                    } else {
                        return BaseAdInfo.FEED_AD_TYPE_GDT
                    }
                }
                "gdt" -> {  // 广点通
                    if (event == BaseAdInfo.EVENT_TYPE_SPLASH) {
                        return BaseAdInfo.SPLASH_AD_TYPE_GDT
                    } else if (event == BaseAdInfo.EVENT_TYPE_VIDEO){
                        return BaseAdInfo.VIDEO_AD_TYPE_GDT
                    }else {
                        return BaseAdInfo.FEED_AD_TYPE_GDT
                    }
                }
                "baidu" -> {  // 百度
                    if (event == BaseAdInfo.EVENT_TYPE_SPLASH) {
                        return BaseAdInfo.SPLASH_AD_TYPE_BAIDU
                    } else if (event == BaseAdInfo.EVENT_TYPE_VIDEO) {
                        return BaseAdInfo.VIDEO_AD_TYPE_JRTT
                    } else {
                        return BaseAdInfo.FEED_AD_TYPE_BAIDU
                    }
                }
                "toutiao" -> {   //头条
                    if (event == BaseAdInfo.EVENT_TYPE_SPLASH) {
                        return BaseAdInfo.SPLASH_AD_TYPE_JRTT
                    } else if (event == BaseAdInfo.EVENT_TYPE_VIDEO) {
                        return BaseAdInfo.VIDEO_AD_TYPE_JRTT
                    } else {
                        return BaseAdInfo.FEED_AD_TYPE_JRTT
                    }
                }
                "adview" -> if (event == BaseAdInfo.EVENT_TYPE_SPLASH) {
                    return BaseAdInfo.SPLASH_AD_TYPE_AD_PLATFORM
                } else if (event == BaseAdInfo.EVENT_TYPE_VIDEO) {
                    return BaseAdInfo.VIDEO_AD_TYPE_JRTT
                } else {
                    return BaseAdInfo.FEED_AD_TYPE_GDT
                }
                else -> {}
            }
        }
        // Fallback per event type: splash 5, video 21, feed 12.
        if (event == BaseAdInfo.EVENT_TYPE_SPLASH) { // 默认首选头条的了。
            return BaseAdInfo.SPLASH_AD_TYPE_JRTT
        } else if (event == BaseAdInfo.EVENT_TYPE_VIDEO) {
            return BaseAdInfo.VIDEO_AD_TYPE_JRTT
        } else {
            return BaseAdInfo.FEED_AD_TYPE_JRTT
        }
    }

    /**
     * Builds a comma-separated list of currentType values with a trailing comma, e.g. types 5 and
     * 2 give "5,2,"; null or empty gives "".
     */
    protected fun joinAdTypes(list: List<BaseAdInfo>?): String {
        var result = ""
        if (list != null && !list.isEmpty()) {
            list.iterator().forEach {
                val append = result + it.currentType.toString() + ","
                result = append
            }
        }
        return result
    }

    /**
     * Reads the stored count (0 if absent), adds one and writes it back under the same per-type
     * key.
     */
    protected fun increaseClickTimes(adType: Int) {
        val clickTimes = PrefsUtil.get(context, clickTimesKey + adType, 0) as Int
        PrefsUtil.put(context, clickTimesKey + adType, clickTimes + 1)
    }

    /**
     * -1 disables the override; any other value is used by selectPlatforms only while AdManager
     * logging is on.
     */
    private var debugSplashAdType: Int = -1
    private var debugFeedAdType: Int = -1

    /**
     * 设置只展示指定的广告类型.
     *
     * @param debugSplashAdType 开屏广告：有效的值：[.SPLASH_AD_TYPE_GDT];[.SPLASH_AD_TYPE_JRTT];[.SPLASH_AD_TYPE_BAIDU]
     * @param debugFeedAdType   信息流广告：有效的值：[.FEED_AD_TYPE_GDT];[.FEED_AD_TYPE_JRTT];[.FEED_AD_TYPE_BAIDU]
     *
     */
    fun setDebugModelAdType(debugSplashAdType: Int, debugFeedAdType: Int) {
        this.debugSplashAdType = debugSplashAdType
        this.debugFeedAdType = debugFeedAdType
    }

    /**
     * 设置请求、显示、点击时要上传的自定义的key，需要在友盟上加上该key防止统计出来都是unknown。
     *
     * @param requestKey String 请求广告时的key
     * @param showKey    String 广告显示时的key
     * @param clickKey   String 广告点击时的key
     */
    fun setEventKey(requestKey: String?, showKey: String?, clickKey: String?) {
        this.requestEventKey = requestKey
        this.showEventKey = showKey
        this.clickEventKey = clickKey
    }

    /**
     * <pre>
     * desc: 设置AdViewListener监听
     *
     * </pre>
     *
     * @see #setUpSettings
     */
    fun setOnAdViewListener(l: oms.mmc.adlib.BaseAdView.Companion.AdViewListener) {
        this.mAdViewListener = l
    }

    /**
     *
     *
     * desc:
     * 1、检测有没有设置开屏广告;
     * 2、检测广告平台的id配置；
     * 3、进行广告平台id的判空
     *
     *
     *
     * 这里可以存在一些：中国的或者美国的（每个国家具有不同的code）等一些配置因素的判断，是否需要在方法内进行set属性
     *
     * ps:调用顺序：
     *
     * @see #setOnAdViewListener
     * @see #setUpSettings
     */
    fun setUpSettings(gdtCodeId: String, jrttCodeId: String, baiduCodeId: String) {
        setUpSettings(gdtCodeId, jrttCodeId, baiduCodeId, 0)
    }


    /**
     * type sets the feed layout type; the three-argument overload passes 0.
     */
    fun setUpSettings(gdtCodeId: String, jrttCodeId: String, baiduCodeId: String, type: Int) {

        // Throws once any ad has been queued, so settings must be applied before addAdList fills
        // the queue.
        if (mRequestAdList != null && mRequestAdList!!.size > 0) {
            throw IllegalStateException("要在start()之前调用该方法")
        }
        this.mGdtCodeId = gdtCodeId
        this.mJrttCodeId = jrttCodeId
        this.mBaiDuCodeId = baiduCodeId
        mFeedLayoutType = type
    }

    companion object {

        /**
         * All callbacks are empty open methods, so a listener overrides only the events it needs.
         */
        open class AdViewListener {

            /**
             * 开始请求广告的回调
             */
            open fun onStartRequest() {

            }

            /**
             * 广告展示的回调
             */
            open fun onAdShow() {

            }

            /**
             * 广告加载失败
             */
            open fun onAdFailed(code: Int) {

            }

            /**
             * 广告主动的关闭方法
             * 1.开屏广告：跳过/点击完成关闭按钮
             * 2.插屏广告：点击关闭方法
             */
            open fun onCloseAd() {

            }

            /**
             * 激励视频广告关闭方法后，如果状态为已看完，那么执行该方法，否则不执行
             */
            open fun onGetVideoReward() {

            }
        }
    }
}

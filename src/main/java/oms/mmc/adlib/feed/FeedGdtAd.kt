/*
 * Wraps a GDT native ad request as a feed ad. The constructor reads the app id from AdManager,
 * builds a NativeAD with this object as its listener, and inflates one of two layouts chosen by
 * layoutType. requestAd asks for one ad. When it loads, the first item is bound to the inflated
 * view, its exposure is reported and a click handler is set. The callback then receives the
 * container, followed by a show event. Errors and empty results both reach onAdLoadFailed with
 * type 11.
 */
package oms.mmc.adlib.feed

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import tracking.auto.click.view.ClickTracker
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.qq.e.ads.cfg.BrowserType
import com.qq.e.ads.cfg.DownAPPConfirmPolicy
import com.qq.e.ads.nativ.NativeAD
import com.qq.e.ads.nativ.NativeADDataRef
import com.qq.e.comm.util.AdError
import mmc.image.ImageLoader
import oms.mmc.adlib.AdManager
import oms.mmc.adlib.R

class FeedGdtAd (
    private val context: Context,
    private val codeId: String,
    private val layoutType:Int
):BaseFeedAd(),NativeAD.NativeAdListener {

    private val mAppId: String?
    private val mContainer:View

    private val mAdImage: ImageView
    private var mAdContent: TextView? = null
    private var mNativeAD: NativeAD? = null

    private val FETCH_COUNT = 1

    /**
     * 初始化参数
     */
    init {
        val adManager = AdManager.getInstance()
        mAppId = adManager.gdtAppId

        // Construction fails fast with a NullPointerException when either id is null or empty, so
        // a NativeAD is never built without both.
        if (TextUtils.isEmpty(mAppId) || TextUtils.isEmpty(codeId)) {
            throw NullPointerException("广点通广告两个id是否传空了？")
        }

        mNativeAD = NativeAD(context, mAppId, codeId, this)
        mNativeAD?.setBrowserType(BrowserType.Default);
        // 展示下载类广告时弹出二次确认窗时的策略
        mNativeAD?.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.Default);

        // A layoutType of 1 selects the alert layout, which also shows the platform logo; any
        // other value falls to the regular layout.
        if (layoutType == 1){
            mContainer = LayoutInflater.from(context).inflate(R.layout.adlib_ttad_layout_shunli_alert, null)
            mAdImage = mContainer.findViewById(R.id.adlib_feed_shunli_alert_ivPic)
            mAdContent = mContainer.findViewById(R.id.adlib_feed_shunli_alert_tvTitle)

            // 显示广告平台
            val mAdPlatform: ImageView = mContainer.findViewById(R.id.adlib_feed_shunli_alert_ivPlatformIcon)
            mAdPlatform.setImageResource(R.drawable.adlib_ad_logo_gdt)
        }else{
            //常规界面
            mContainer = LayoutInflater.from(context).inflate(R.layout.adlib_feed_gdt_layout, null)
            mAdImage = mContainer.findViewById(R.id.adlib_feed_gdt_mainImg)
            mAdContent = mContainer.findViewById(R.id.adlib_feed_gdt_content)
        }
    }

    private fun showAd(ad: NativeADDataRef) {
        // Exposure is reported on the container before the callback receives it through
        // onLoadAdView.
        ad.onExposured(mContainer)
        mAdImage.setOnClickListener(object :View.OnClickListener {
            override fun onClick(view: View) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                ClickTracker.trackViewOnClick(view)
                ad.onClicked(view)
                // The click is forwarded to the ad data first, then reported to the callback with
                // this wrapper rather than the view.
                mCallback?.onAdClick(this@FeedGdtAd)
                NBSActionInstrumentation.onClickEventExit()
            }

        })

        if (layoutType == 1){
            mAdContent?.text = ad.desc
            // The cast requires context to be an Activity; any other Context throws
            // ClassCastException here.
            ImageLoader.getInstance().loadUrlImage(context as Activity,ad.imgUrl,mAdImage,0)
        }else{
            mAdContent?.text = ad.desc
            ImageLoader.getInstance().loadUrlImage(context as Activity,ad.imgUrl,mAdImage,0)
        }
        mCallback?.onLoadAdView(this,mContainer)
        mCallback?.onAdShow(this)
    }


    /**
     * 广点通加载失败回调
     */
    override fun onADError(ref: NativeADDataRef?, e: AdError?) {
        // A null error is reported as code -1 with an empty message.
        mCallback?.onAdLoadFailed(this, currentType, e?.errorCode ?:-1, e?.errorMsg ?:"")
    }

    /**
     * 广点通加载成功回调
     */
    override fun onADLoaded(refList: MutableList<NativeADDataRef>?) {
        // A null or empty list returns silently, so no callback fires in that case.
        if (refList == null || refList!!.size <= 0)
            return

        // Only the first item is used, matching the single ad requested through FETCH_COUNT.
        val ref = refList[0]
        showAd(ref)
    }

    /**
     * 广点通加载为空回调
     */
    override fun onNoAD(e: AdError?) {
        mCallback?.onAdLoadFailed(this, currentType, e?.errorCode ?:-1, e?.errorMsg ?:"")
    }

    override fun onADStatusChanged(p: NativeADDataRef?) {
    }

    /**
     * 请求广告
     */
    override fun requestAd() {
        mNativeAD?.loadAD(FETCH_COUNT)
    }

    override val currentType: Int
        get() = 11
}

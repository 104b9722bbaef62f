/*
 * Loads one Baidu native feed ad and renders it into a view built when the object is created.
 * requestAd creates a BaiduNative request that uses this object as both network and event
 * listener. onNativeLoad passes the first response to parseAd and reports a missing or empty
 * result as a failure. parseAd fills the container according to layoutType and registers
 * impression and click handling. It then hands the container to mCallback and reports the ad as
 * shown. The same container is reused, so a later load overwrites the earlier content.
 */
package oms.mmc.adlib.feed

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.baidu.mobad.feeds.BaiduNative
import com.baidu.mobad.feeds.NativeErrorCode
import com.baidu.mobad.feeds.NativeResponse
import com.baidu.mobad.feeds.RequestParameters
import mmc.image.ImageLoader
import oms.mmc.adlib.R
import oms.mmc.adlib.util.AdSdkLog

class FeedBaiDuAd(
    private val context: Context,
    private val codeId: String,
    private val layoutType: Int
) :
    BaseFeedAd(), BaiduNative.BaiduNativeNetworkListener, BaiduNative.BaiduNativeEventListener {

    /**
     * Inflated once at construction with no parent. A layoutType of 1 picks the alert layout, and
     * any other value picks the large-picture layout.
     */
    private val container: View = if (layoutType == 1) {
        LayoutInflater.from(context).inflate(
            R.layout.adlib_ttad_layout_shunli_alert,
            null
        )

    } else {
        LayoutInflater.from(context).inflate(
            R.layout.adlib_baidu_item_large_pic,
            null
        )

    }


    private fun parseAd(nativeResponse: NativeResponse) {
        if (layoutType == 1) {
            val mainImage = container.findViewById<ImageView>(R.id.adlib_feed_shunli_alert_ivPic)
            val title = container.findViewById<TextView>(R.id.adlib_feed_shunli_alert_tvTitle)
            // The context must be an Activity for this cast to succeed.
            ImageLoader.getInstance()
                .loadUrlImage(context as Activity?, nativeResponse.imageUrl, mainImage, 0)
            title.text = nativeResponse.desc

            val platformIcon =
                container.findViewById<ImageView>(R.id.adlib_feed_shunli_alert_ivPlatformIcon)
            platformIcon.setImageResource(R.drawable.adlib_baidu_logo)
        } else {
            val iconImage = container.findViewById<ImageView>(R.id.native_icon_image)
            val mainImage = container.findViewById<ImageView>(R.id.native_main_image)
            val text = container.findViewById<TextView>(R.id.native_text)
            val title = container.findViewById<TextView>(R.id.native_title)
            val brand = container.findViewById<TextView>(R.id.native_brand_name)
            ImageLoader.getInstance()
                .loadUrlImage(context as Activity?, nativeResponse.iconUrl, iconImage, 0)
            ImageLoader.getInstance()
                .loadUrlImage(context as Activity?, nativeResponse.imageUrl, mainImage, 0)
            text.text = nativeResponse.title
            title.text = nativeResponse.desc
            brand.text = nativeResponse.brandName

            val adLogo = container.findViewById<ImageView>(R.id.native_adlogo)
            val baiduLogo = container.findViewById<ImageView>(R.id.native_baidulogo)
            ImageLoader.getInstance()
                .loadUrlImage(context as Activity?, nativeResponse.adLogoUrl, adLogo, 0)
            ImageLoader.getInstance()
                .loadUrlImage(context as Activity?, nativeResponse.baiduLogoUrl, baiduLogo, 0)
        }

        // 注册要监控的View
        nativeResponse.recordImpression(container)
        // A click goes to the SDK first, with the clicked view, and only then notifies the
        // callback.
        container.setOnClickListener(View.OnClickListener {
            nativeResponse.handleClick(it)
            mCallback?.onAdClick(this)
        })

        // The view is delivered before onAdShow, so the host has attached it by the time show
        // events are sent.
        mCallback?.onLoadAdView(this, container)
        mCallback?.onAdShow(this)
    }

    override fun onClicked() {
        AdSdkLog.i("cn_sdk", "onClicked")
    }

    override fun onImpressionSended() {
        AdSdkLog.i("cn_sdk", "onImpressionSended")
    }

    override fun onNativeFail(errorCode: NativeErrorCode?) {
        // A null error code falls back to -10010 and a generic message. Otherwise the enum's
        // ordinal and name serve as code and message.
        mCallback?.onAdLoadFailed(
            this,
            currentType,
            errorCode?.ordinal ?: -10010,
            errorCode?.name ?: "百度feed未知原因"
        )
    }

    override fun onNativeLoad(list: MutableList<NativeResponse>?) {
        // An empty result uses the same -10010 code, which lets the host move on to its next
        // source.
        if (list == null || list.isEmpty()) {

            mCallback?.onAdLoadFailed(
                this,
                currentType,
                -10010,
                "百度feed返回空列表"
            )
            return
        }
        // Only the first response is rendered, and any others are ignored.
        parseAd(list[0])
    }


    override fun requestAd() {
        // Each request creates a new BaiduNative instance, so repeated calls issue separate
        // requests.
        val baiduNative = BaiduNative(context, codeId, this)
        baiduNative.setNativeEventListener(this)

        val requestBuilder = RequestParameters.Builder()
        requestBuilder.downloadAppConfirmPolicy(1)
        val p = requestBuilder.build()
        baiduNative.makeRequest(p)
    }

    /**
     * The value 13 matches the Baidu case used when FeedAdView builds its list.
     */
    override val currentType: Int
        get() = 13
}

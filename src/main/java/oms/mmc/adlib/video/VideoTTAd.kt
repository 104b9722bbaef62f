/*
 * Rewarded-video adapter that loads a video through TTAdSdk and plays it as soon as it loads.
 * requestAd builds an AdSlot from the code id and orientation. The SDK's load and interaction
 * listeners turn each event into a call on mCallback, tagged with this adapter and type 21. A load
 * error and a playback error both reach the callback as onAdLoadFailed.
 */
package oms.mmc.adlib.video

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import oms.mmc.adlib.BaseAdInfo

/**
 * <pre>
 * Desc   :  激励视频-穿山甲适配
 * </pre>
 */
class VideoTTAd(private val mContext: Context, private val mCodeId: String, private val orientation: Int) : BaseVideoAd() {

    override fun requestAd() {
        // An empty code id stops the request with a NullPointerException before the SDK is used.
        if (TextUtils.isEmpty(mCodeId)) {
            throw NullPointerException("今日头条广告id为空")
        }

        /**
         * 横版视频为2，竖版视频为1
         */
        val _orientation = if (orientation == VideoAdView.ORIENTATION_HORIZONTAL) {
            2
        } else {
            1
        }

        val mTTAdNative = TTAdSdk.getAdManager().createAdNative(mContext)
        //创建激励视频广告请求参数AdSlot
        val adSlot = AdSlot.Builder()
                .setCodeId(mCodeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1920, 1080)
                .setRewardName("gold")
                .setRewardAmount(10)
                .setOrientation(_orientation) //期望视频的播放方向
                .build()

        //请求广告，对请求回调的广告作用进行处理
        mTTAdNative.loadRewardVideoAd(adSlot, object : TTAdNative.RewardVideoAdListener {
            override fun onError(code: Int, message: String?) {
                // A null message is passed on as an empty string, because the callback takes a
                // non-null String.
                mCallback?.onAdLoadFailed(this@VideoTTAd, currentType, code, message ?: "")
            }

            //视频资源缓存到本地的回调
            override fun onRewardVideoCached() {}

            //视频广告的素材加载完毕
            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
                // Success is reported before the interaction listener is set and the video is
                // shown.
                mCallback?.onLoadSuccess(this@VideoTTAd)
                // 展示
                ad?.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
                    override fun onAdShow() {
                        mCallback?.onAdShow(this@VideoTTAd)
                    }

                    override fun onAdVideoBarClick() {
                        mCallback?.onAdClick(this@VideoTTAd)
                    }

                    //视频播放完成回调
                    override fun onVideoComplete() {}

                    override fun onAdClose() {
                        // A normal close reports skipped = false, and a skip reports true through
                        // onSkippedVideo below.
                        mCallback?.onAdFinish(this@VideoTTAd, false)
                    }

                    override fun onVideoError() {
                        mCallback?.onAdLoadFailed(this@VideoTTAd, currentType, -1, "video error")
                    }

                    //奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励数量，rewardName：奖励名称
                    override fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String?) {
                        // The reward is forwarded only when the SDK marks it verified. The amount
                        // and name are not used.
                        if (rewardVerify) {
                            mCallback?.onGetVideoReward(this@VideoTTAd)
                        }
                    }

                    //点击了跳过时回调
                    override fun onSkippedVideo() {
                        mCallback?.onAdFinish(this@VideoTTAd, true)
                    }
                })

                // mContext must be an Activity here, because any other Context makes this cast
                // throw.
                ad?.showRewardVideoAd(mContext as Activity)
            }
        })
    }

    override val currentType: Int
        get() = 21
}

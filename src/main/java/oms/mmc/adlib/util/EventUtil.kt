/*
 * Turns ad lifecycle stages into analytics event names and sends them through f.onEvent. Each
 * helper uses splashAdType to pick a prefix: 0 gives splash, 1 gives feed, 2 gives video, and any
 * other value gives "unknow". Most helpers also build a small string map of parameters. Every
 * helper ends in one of three onEvent overloads, which catch NoClassDefFoundError. A missing
 * analytics class at runtime is therefore printed rather than crashing the ad flow.
 */
package oms.mmc.adlib.util

import android.content.Context

import java.util.HashMap

import oms.mmc.e.f

object EventUtil {

    /**
     * For example, plantCode 7 with splashAdType 0 sends "splash_ad_request" with adType set to
     * "7".
     */
    fun splashAdRequest(context: Context, plantCode: Int, splashAdType: Int) {
        val hashMap = HashMap<String, String>(1)
        hashMap.put("adType", plantCode.toString())
        onEvent(context,when(splashAdType){
            1->"feed_ad_request"
            0->"splash_ad_request"
            2->"video_ad_request"
            else->"unknow_ad_request"
        },hashMap )
    }

    fun splashAdShowed(context: Context, plantCode: Int, splashAdType: Int) {
        val hashMap = HashMap<String, String>(1)
        hashMap.put("adType", plantCode.toString())
        onEvent(
            context,
            when(splashAdType){
                1->"feed_ad_show"
                0->"splash_ad_show"
                2->"video_ad_show"
                else->"unknow_ad_show"
            }, hashMap
        )
    }

    fun splashAdFailed(context: Context, errorCode: Int, message: String ,splashAdType: Int) {
        val hashMap = HashMap<String, String>(2)
        // The "adType" key holds the error code here, not the platform code the other helpers put
        // under it.
        hashMap.put("adType", errorCode.toString())
        hashMap.put("failedMessage", message)
        onEvent(context, when(splashAdType){
            1->"feed_ad_failed"
            2->"video_ad_failed"
            0->"splash_ad_failed"
            else->"unknow_ad_failed"
        }, hashMap)
    }

    /**
     * 最终请求
     */
    fun splashAdFinalRequest(context: Context, requestListStr: String, splashAdType: Int) {
        val hashMap = HashMap<String, String>(2)
        hashMap.put("request_list", requestListStr)
        onEvent(context, when(splashAdType){
            1->"feed_ad_final_request"
            2->"video_ad_final_request"
            0->"splash_ad_final_request"
            else->"unknow_ad_final_request"
        }, hashMap)
    }

    /**
     * 显示广告
     */
    fun splashAdFinalShow(context: Context, splashAdType: Int) {
        // This event is sent with no parameters, using the name-only overload.
        onEvent(context, when(splashAdType){
            1->"feed_ad_final_show"
            2->"video_ad_final_show"
            0->"splash_ad_final_show"
            else->"unknow_ad_final_show"
        })
    }

    /**
     * 全部请求完毕，最终无法请求到广告。
     */
    fun splashAdAllFailed(context: Context, splashAdType: Int) {
        onEvent(context, when(splashAdType){
            1->"feed_ad_final_fail"
            2->"video_ad_final_fail"
            0->"splash_ad_final_fail"
            else->"unknow_ad_final_fail"
        })
    }

    /**
     * 广告平台切换
     */
    fun splashChangePlatform(context: Context, plantCode: Int, newPlantCode: Int, splashAdType: Int) {
        val hashMap = HashMap<String, String>(2)
        // For example, a switch from 6 to 2 records from_to as "6-->2".
        hashMap.put("from_to", plantCode.toString() + "-->" + newPlantCode)
        onEvent(
            context,
            when(splashAdType){
                1->"feed_ad_change_platform_loaded"
                2->"video_ad_change_platform_loaded"
                0->"splash_ad_change_platform_loaded"
                else->"video_ad_change_platform_loaded"
            }, hashMap
        )
    }

    /**
     * Only NoClassDefFoundError is caught, so any other error thrown by f.onEvent reaches the
     * caller.
     */
    fun onEvent(context: Context, eventName: String) {
        try {
            f.onEvent(context, eventName)
        } catch (e: NoClassDefFoundError) {
            e.printStackTrace()
        }

    }

    /**
     * This overload sends a single string label instead of a map.
     */
    fun onEvent(context: Context, eventName: String, label: String) {
        try {
            f.onEvent(context, eventName, label)
        } catch (e: NoClassDefFoundError) {
            e.printStackTrace()
        }

    }

    fun onEvent(context: Context, eventName: String, params: HashMap<String, String>) {
        try {
            f.onEvent(context, eventName, params)
        } catch (e: NoClassDefFoundError) {
            e.printStackTrace()
        }

    }
}

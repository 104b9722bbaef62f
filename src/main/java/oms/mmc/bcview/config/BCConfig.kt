/*
 * Holds mutable settings for the ad view components: channel, a timer string, cache options, a
 * token supplier and a callback listener. IS_TEST is shared by all instances.
 */
package oms.mmc.bcview.config

import com.lzy.okgo.cache.CacheMode
import oms.mmc.bcview.listener.BCViewListener

open class BCConfig {
    /**
     * 渠道号
     */
    var channel: String = "0"

    /**
     * 定时器
     */
    var timing: String = ""

    /**
     * 是否获取缓存数据
     */
    var isCache: Boolean = false

    /**
     * 缓存模式
     */
    var cacheMode: CacheMode = CacheMode.IF_NONE_CACHE_REQUEST

    /**
     * 调用方返回的token
     */
    var accessToken: (() -> String)? = null

    /**
     * 广告组件回调信息
     */
    var listener: BCViewListener? = null


    companion object {
        /**
         * 是否打开测试接口
         */
        @JvmField
        var IS_TEST = false
    }
}

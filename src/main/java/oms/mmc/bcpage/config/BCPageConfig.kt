/*
 * Holds the settings for one page: a page id, a caching switch with an OkGo cache mode, a function
 * that supplies the access token, and the listener the ad binders call when an ad is tapped.
 */
package oms.mmc.bcpage.config

import com.lzy.okgo.cache.CacheMode
import oms.mmc.bcpage.listener.AdBlockClickListener

/**
 * content: 配置
 */
class BCPageConfig {
    /**
     * 页面id
     */
    var pageId: String = ""

    /**
     * 是否缓存
     */
    var isCache: Boolean = false

    /**
     * 缓存模式
     */
    var cacheMode: CacheMode = CacheMode.IF_NONE_CACHE_REQUEST

    /**
     * 授权码
     */
    var accessToken : (()-> String)? = null

    /**
     * 点击推荐位监听
     */
    var listener: AdBlockClickListener? = null

    companion object {
        /**
         * 是否测试环境
         */
        @JvmField
        var IS_TEST = false
    }
}

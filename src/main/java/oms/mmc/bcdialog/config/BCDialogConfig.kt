/*
 * Holds the mutable settings shared by the dialog flow: the request parameters used to fetch
 * dialog data, the callbacks, and the display flags read when each dialog is created.
 */
package oms.mmc.bcdialog.config

import com.lzy.okgo.cache.CacheMode
import oms.mmc.bcdialog.R
import oms.mmc.bcdialog.listener.BCDialogListener
import oms.mmc.bcpage.listener.AdBlockClickListener

class BCDialogConfig {

    companion object {
        /// 请求头是否使用测试
        @JvmField
        var IS_TEST: Boolean = false
    }

    var isCache = false

    /**
     * This is invoked on each request to supply the token, and a null provider passes a null token
     * on.
     */
    var accessToken: (() -> String)? = null

    var isClickImage = false

    var listener: BCDialogListener? = null

    var bcPageListener: AdBlockClickListener? = null // 后台配置页面 点击回调

    // 渠道来源
    var channel = "0"

    var timing = ""

    var cacheMode: CacheMode = CacheMode.IF_NONE_CACHE_REQUEST

    var clickIntercept = true // 在网络请求失败的情况下, 默认为true，为false可以点击事件向下透传

    var closeRes = R.drawable.bc_dialog_close
}

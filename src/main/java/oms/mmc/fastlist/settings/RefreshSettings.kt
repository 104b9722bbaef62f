/*
 * Holds the options for a pull-to-refresh list: header and footer views built from the context,
 * and switches for refresh and load-more.
 */
package oms.mmc.fastlist.settings

import android.content.Context
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshHeader

class RefreshSettings(context: Context?) {
    /**
     * Both views default to the library's classic header and footer.
     */
    var refreshHeader: RefreshHeader = ClassicsHeader(context)

    var refreshFooter: RefreshFooter = ClassicsFooter(context)

    /**
     * 是否需要开启刷新功能
     */
    var enableRefresh = true


    /**
     * 是否需要开启加载更多功能
     */
    var enableLoadMore = false

    /**
     * 分页间隔数量
     */
    var interval: Int? = null
}

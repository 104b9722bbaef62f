package oms.mmc.bcview.config

import android.view.Gravity
import oms.mmc.bcview.R

/**
 * It inherits BCConfig, so a drag view also carries channel, cache, token and listener settings.
 * By default it sits bottom-end with no margins.
 */
class BCDragConfig : BCConfig() {
    /**
     * 悬浮的view资源ID
     */
    var layoutId: Int = R.layout.view_bc_drag

    /**
     * 关闭按钮的资源id
     */
    var closeRes: Int = R.drawable.bc_view_close

    /**
     * 是否吸边
     * true 吸边 ； false 不吸边
     */
    var isAttach: Boolean = true // 是否吸边 true-吸边、false-不吸边

    /**
     * 是否可以拖拽
     */
    var isDrag: Boolean = true // 允许拖拽 默认是允许

    /**
     * 悬浮框的位置
     */
    var gravity = Gravity.END or Gravity.BOTTOM

    /**
     * 悬浮框的左边距
     */
    var leftMargin: Int = 0

    /**
     * 悬浮框的上边距
     */
    var topMargin: Int = 0

    /**
     * 悬浮框的右边距
     */
    var rightMargin: Int = 0

    /**
     * 悬浮框的下边距
     */
    var bottomMargin: Int = 0
}

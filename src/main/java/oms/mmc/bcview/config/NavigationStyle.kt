/*
 * Holds style settings for a navigation view of ad cards: its layout and background resources,
 * gravity, LinearLayout orientation, and the text size and color selector of each card. textSize
 * is computed from getSp(11f) when the object is created.
 */
package oms.mmc.bcview.config

import android.view.Gravity
import android.widget.LinearLayout
import oms.mmc.bcview.R
import oms.mmc.fast.base.resource.getSp

class NavigationStyle {

    /**
     * 底部的layoutResId ； 开发者可以尝试自定义
     */
    var layoutRes: Int = R.layout.view_bc_navigation

    /**
     * 底部的导航的背景
     */
    var backgroundRes = R.drawable.bc_navigation_bg

    /**
     * A Gravity constant, Gravity.BOTTOM by default.
     */
    var gravity = Gravity.BOTTOM

    /**
     * 布局方式，横向或纵向
     * 配置参考 [LinearLayout.orientation]
     */
    var orientation = LinearLayout.HORIZONTAL


    // 底部每个广告卡片的样式设置
    /**
     * 文字大小
     */
    var textSize = getSp(11f).toFloat()

    /**
     * 文字颜色
     */
    var textColorRes = R.color.bc_navigation_tab_color_selector

}

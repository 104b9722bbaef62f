package com.melterio.sdk.code

/***
 *
 * 输入面板顶部业务类型
 *
 */
enum class MorePanelType(val code: Int) { PICTURE(0); }

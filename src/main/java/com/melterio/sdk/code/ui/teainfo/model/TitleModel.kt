package com.melterio.sdk.code.ui.teainfo.model

/**
 * 分类标题
 */
class TitleModel(val title: String)

package com.melterio.sdk.code.ui.teainfo.model

/**
 * 文案
 */
class TextModel(val str: String)

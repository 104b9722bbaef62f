/*
 * Each level puts a tag defaulting to "chatSdk" before msg, so a caller passing only a message
 * must name it: d(msg = ...).
 */
package com.melterio.sdk.ui2

/**
 * 日志方法当前不输出任何内容。
 */
object ChatLogger {

    fun d(tag: String = "chatSdk", msg: String) {
    }

    fun e(tag: String = "chatSdk", msg: String) {
    }

    fun i(tag: String = "chatSdk", msg: String) {
    }

    fun v(tag: String = "chatSdk", msg: String) {
    }
}

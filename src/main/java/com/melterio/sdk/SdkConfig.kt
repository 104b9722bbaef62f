/*
 * Process-wide singleton of mutable settings, all empty strings or false until assigned; get()
 * returns the only instance.
 */
package com.melterio.sdk

class SdkConfig private constructor() {
    var httpName = ""
    var httpSecret = ""
    var appIdV1 = ""
    var channel = ""
    var app = ""
    var deviceId = ""
    var marketCode = ""
    var platform = ""
    var isTestUrl = false

    companion object {
        private val instance = SdkConfig()
        fun get() = instance
    }
}

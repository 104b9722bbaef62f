package com.melterio.sdk.http

import com.melterio.sdk.SdkConfig
import com.melterio.sdk.ui.AppContextHolder
import oms.mmc.util.ServerConfig

class ApiConfig {
    companion object {
        const val CHAT_URL = "wss://chat.consult-service.example"
        const val CHAT_URL_TEST = "wss://sandbox-chat.consult-service.example"
        const val BASE_URL = "https://gateway.consult-service.example"
        const val BASE_URL_TEST = "https://sandbox-app-api.consult-service.example"

        /**
         * This is evaluated on each call, unlike the base URL, which is fixed when the Retrofit
         * singleton is built.
         */
        fun getChangeLoginUrl(): String {
            return getBaseUrl() + "login/union"
        }

        /**
         * The gateway's address: the app's one server setting (ServerConfig), ending in "/". With
         * no setting it is the loopback address, so no request leaves the machine.
         */
        fun getBaseUrl(): String {
            val url = ServerConfig.getBaseUrl(AppContextHolder.get().context)
            return (if (url.isNullOrEmpty()) "http://127.0.0.1" else url) + "/"
        }

        /**
         * The system property holding the chat WebSocket's address when it listens apart from the
         * gateway (the replacement server's socket publishes it there when it runs in-process).
         */
        const val CHAT_URL_KEY = "CHAT_SERVER_URL"

        /**
         * The chat WebSocket's address: the property [CHAT_URL_KEY] when set, else the same server
         * as [getBaseUrl] with ws:// (wss://) for http:// (https://), without the trailing "/".
         */
        fun getChatUrl(): String {
            val published = System.getProperty(CHAT_URL_KEY)
            if (!published.isNullOrBlank()) return published.trim().removeSuffix("/")
            val url = getBaseUrl().removeSuffix("/")
            return when {
                url.startsWith("https://") -> "wss://" + url.removePrefix("https://")
                url.startsWith("http://") -> "ws://" + url.removePrefix("http://")
                else -> url
            }
        }
    }
}

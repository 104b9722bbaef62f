package com.melterio.sdk.http

import com.melterio.sdk.SdkConfig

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
            return if (SdkConfig.get().isTestUrl) {
                "https://sandbox-api.consult-service.example/login/union"
            } else {
                "https://api.consult-service.example/login/union"
            }
        }
    }
}

/*
 * Exchanges a token for a login result by calling the change-login endpoint with the SDK's
 * platform and channel, then hands the response to the caller's callback.
 */
package com.melterio.sdk.code.viewModel

import com.melterio.sdk.code.model.http.ChangeLoginResult
import com.melterio.sdk.code.model.http.HttpModel
import com.melterio.sdk.http.ApiConfig
import com.melterio.sdk.http.ApiService
import com.melterio.sdk.SdkConfig

class LoginViewModel : BaseViewModel() {

    private val apiService: ApiService by lazy { getService(ApiService::class.java) }

    fun login(token: String, callback: (result: HttpModel<ChangeLoginResult>) -> Unit) {
        launch {
            val result = request {
                apiService.changLogin(
                    ApiConfig.getChangeLoginUrl(),
                    token,
                    SdkConfig.get().platform,
                    SdkConfig.get().channel
                )
            }
            // Runs only if request returns; if it throws, this line is skipped and the callback is
            // never called.
            callback.invoke(result)
        }
    }
}

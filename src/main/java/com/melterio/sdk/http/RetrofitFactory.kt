/*
 * Builds one shared Retrofit instance for the gateway and hands out endpoint implementations from
 * it. Its OkHttp client checks certificates and host names with the platform defaults and ignores
 * any system proxy. An interceptor rebuilds every request's headers from the session token, a
 * signed Authorization value, and app and device details from SdkConfig. The base URL is read
 * once, when the singleton is first touched, so a later change to the server setting does not
 * reach this instance.
 */
package com.melterio.sdk.http

import android.net.Uri
import android.text.TextUtils
import com.google.gson.Gson
import com.melterio.sdk.SdkConfig
import com.melterio.sdk.ui.AppContextHolder
import com.melterio.sdk.ui2.LoginSession
import com.melterio.sdk.ui2.PackageInfoHelper
import java.net.Proxy
import java.security.KeyStore
import java.security.SecureRandom
import java.security.cert.X509Certificate
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSession
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.Headers
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitFactory private constructor() {

    /**
     * This is declared before retrofit because property initializers run in declaration order and
     * the converter needs this Gson. Lenient parsing accepts loosely formed JSON, and
     * serializeNulls writes null fields into serialized bodies.
     */
    private val gson = Gson().newBuilder().setLenient().serializeNulls().create()

    private val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(ApiConfig.getBaseUrl())
        .client(createClient())
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()

    /**
     * Runs inside the interceptor once per request, so the token, date and signature are computed
     * fresh for each call.
     */
    private fun buildHeaders(request: Request): Headers {
        val builder = Headers.Builder()
        val config = SdkConfig.get()
        val token = LoginSession.getToken()
        // Throws if the holder has no context yet, so the context must be set before the first
        // request goes out.
        val context = AppContextHolder.get().context!!

        if (!TextUtils.isEmpty(token)) {
            builder.add("YQW-Token", token)
        }
        // Computed once and used for both the signature and the Date header, so the signed date
        // and the sent date are the same string.
        val dataStr = HttpConfig.getDateGMTString()
        // Only the path goes into the signature: for a GET to
        // /v1/search/teacher?key_word=a&page=1, the signed path is /v1/search/teacher.
        val parse = Uri.parse(request.url.toString())
        val authHeaderStr = HttpConfig.getAuthHeaderStr(
            config.httpName,
            request.method,
            parse.path,
            "HTTP/1.1",
            config.httpSecret,
            dataStr
        )
        builder.add("Date", dataStr)
        builder.add("Authorization", authHeaderStr)
        builder.add("API-Version", "v1")
        builder.add("App", config.app)
        builder.add("AppID", config.appIdV1)
        builder.add("Version", PackageInfoHelper.getVersionName(context))
        builder.add("System", HttpConfig.getSystemString())
        builder.add("Channel", config.channel)
        val locale = Locale.getDefault()
        // A default locale of zh_CN gives zh_cn, and an empty country leaves a trailing
        // underscore, as in en_.
        builder.add("Lang", (locale.language + "_" + locale.country).lowercase(locale))
        builder.add("DeviceId", config.deviceId)
        builder.add("platform", config.platform)
        builder.add("Package-Name", context.packageName)
        builder.add("Market-Code", config.marketCode)
        return builder.build()
    }

    /**
     * Returns null when the TLS context cannot be created or initialised.
     */
    private fun createSslSocketFactory(): SSLSocketFactory? {
        try {
            val context = SSLContext.getInstance("TLS")
            context.init(null, arrayOf(PlatformTrustManager()), SecureRandom())
            return context.socketFactory
        } catch (ignored: Exception) {
        }
        return null
    }

    private fun createLogger(): HttpLoggingInterceptor {
        val loggingInterceptor = HttpLoggingInterceptor(NoopLogger)
        // At level NONE the interceptor passes requests through without writing anything to
        // NoopLogger.
        loggingInterceptor.level = HttpLoggingInterceptor.Level.NONE
        return loggingInterceptor
    }

    private object NoopLogger : HttpLoggingInterceptor.Logger {
        override fun log(message: String) {
            // do nothing
        }
    }

    private fun createClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        try {
            // Connect and read each time out after 30 seconds, and Proxy.NO_PROXY sends traffic
            // directly even when the device has a proxy configured.
            builder
                .sslSocketFactory(createSslSocketFactory()!!, PlatformTrustManager())
                .hostnameVerifier(PlatformHostnameVerifier())
                .connectTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .proxy(Proxy.NO_PROXY)
                .addInterceptor { chain ->
                    val builderRequest = chain.request().newBuilder()
                    val headers = buildHeaders(chain.request())
                    // headers() replaces the request's whole header set with the built one rather
                    // than adding to it.
                    chain.proceed(builderRequest.headers(headers).build())
                }
                .addInterceptor(createLogger())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return builder.build()
    }

    fun <T> getService(service: Class<T>) = retrofit.create(service)

    // Checks host names with the platform's default verifier
    class PlatformHostnameVerifier : HostnameVerifier {
        override fun verify(hostname: String?, session: SSLSession?) =
            HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
    }

    // Checks certificates against the platform's default trust store
    class PlatformTrustManager : X509TrustManager {
        /**
         * Takes the first X509 manager from the default factory, initialised with a null KeyStore
         * so that it uses the system trust store; first() throws if the factory offers no X509
         * manager.
         */
        private val delegate: X509TrustManager =
            TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
                .apply { init(null as KeyStore?) }
                .trustManagers.filterIsInstance<X509TrustManager>().first()

        override fun checkClientTrusted(
            chain: Array<X509Certificate>?,
            authType: String?
        ) {
            delegate.checkClientTrusted(chain, authType)
        }

        override fun checkServerTrusted(
            chain: Array<X509Certificate>?,
            authType: String?
        ) {
            delegate.checkServerTrusted(chain, authType)
        }

        override fun getAcceptedIssuers(): Array<X509Certificate> {
            return delegate.acceptedIssuers
        }
    }

    companion object {
        /**
         * Created on first access under a lock, so concurrent first callers share one instance.
         */
        val instance: RetrofitFactory by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { RetrofitFactory() }
    }
}

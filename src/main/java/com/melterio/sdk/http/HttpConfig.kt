package com.melterio.sdk.http

import android.os.Build
import android.util.Base64
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Request signing of the chat gateway: an HMAC-SHA1 over the Date header and the request line,
 * sent as the Authorization header, plus the Date and System header values.
 */
object HttpConfig {

    /**
     * The current time as an HTTP date (RFC 1123, GMT), e.g. "Mon, 14 Dec 2026 09:30:00 GMT".
     */
    @JvmStatic
    fun getDateGMTString(): String {
        val format = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US)
        format.timeZone = TimeZone.getTimeZone("GMT")
        return format.format(Date())
    }

    /**
     * hmac username="name", algorithm="hmac-sha1", headers="date request-line",
     * signature="Base64(HMAC-SHA1(secret, "date: DATE\nMETHOD PATH PROTOCOL"))".
     */
    @JvmStatic
    fun getAuthHeaderStr(
        name: String?, method: String, path: String?, protocol: String, secret: String?, date: String
    ): String {
        val signText = "date: $date\n$method ${path ?: "/"} $protocol"
        val signature = hmacSha1(secret ?: "", signText)
        return "hmac username=\"${name ?: ""}\", algorithm=\"hmac-sha1\", headers=\"date request-line\", signature=\"$signature\""
    }

    /**
     * The device system, e.g. "Android 10".
     */
    @JvmStatic
    fun getSystemString(): String = "Android ${Build.VERSION.RELEASE}"

    /**
     * An empty secret (SDK not configured) gives an empty signature: there is nothing to sign with.
     */
    private fun hmacSha1(secret: String, text: String): String {
        if (secret.isEmpty()) return ""
        val mac = Mac.getInstance("HmacSHA1")
        mac.init(SecretKeySpec(secret.toByteArray(Charsets.UTF_8), "HmacSHA1"))
        return Base64.encodeToString(mac.doFinal(text.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }
}

package com.melterio.sdk.room

import android.content.Context
import android.os.Handler
import android.os.Looper
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString

/**
 * One WebSocket connection of a chat room over OkHttp. Every [WsListener] callback runs on the
 * main thread (the parsers set LiveData values). With needReconnect, a connection that fails is
 * opened again after a growing delay (2 s, 4 s, ... up to 30 s) until [stopConnect].
 */
class WsManager private constructor(builder: Builder) {

    private val context: Context = builder.context
    private val client: OkHttpClient = builder.client ?: OkHttpClient()
    private val needReconnect: Boolean = builder.needReconnect
    private val wsUrl: String? = builder.wsUrl

    private val mainHandler = Handler(Looper.getMainLooper())
    private var webSocket: WebSocket? = null
    private var listener: WsListener? = null
    private var reconnectCount = 0
    private var manualClose = false

    @Volatile
    var isConnected = false
        private set

    fun setWsStatusListener(listener: WsListener) {
        this.listener = listener
    }

    @Synchronized
    fun startConnect() {
        manualClose = false
        connect()
    }

    @Synchronized
    fun stopConnect() {
        manualClose = true
        mainHandler.removeCallbacks(reconnectRunnable)
        webSocket?.close(1000, "normal close")
        webSocket = null
        isConnected = false
    }

    /**
     * Sends one text frame; false when not connected or OkHttp refused it.
     */
    fun sendMessage(msg: String?): Boolean {
        if (msg == null) return false
        val socket = webSocket ?: return false
        return isConnected && socket.send(msg)
    }

    fun sendMessage(bytes: ByteString): Boolean {
        val socket = webSocket ?: return false
        return isConnected && socket.send(bytes)
    }

    private fun connect() {
        val url = wsUrl
        if (url.isNullOrEmpty()) return
        val request = try {
            Request.Builder().url(url).build()
        } catch (e: IllegalArgumentException) {
            post { listener?.onFailure(e, null) }
            return
        }
        webSocket = client.newWebSocket(request, socketListener)
    }

    private val reconnectRunnable = Runnable {
        post { listener?.onReconnect() }
        synchronized(this) {
            if (!manualClose) connect()
        }
    }

    private fun tryReconnect() {
        if (!needReconnect || manualClose) return
        reconnectCount++
        val delay = (reconnectCount * 2000L).coerceAtMost(30000L)
        mainHandler.removeCallbacks(reconnectRunnable)
        mainHandler.postDelayed(reconnectRunnable, delay)
    }

    @Synchronized
    private fun isCurrent(socket: WebSocket): Boolean = socket === webSocket

    private fun post(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
    }

    private val socketListener = object : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            isConnected = true
            reconnectCount = 0
            post { listener?.onOpen(response) }
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            post { listener?.onMessage(text) }
        }

        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            post { listener?.onMessage(bytes) }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            if (isCurrent(webSocket)) isConnected = false
            webSocket.close(code, reason)
            post { listener?.onClosing(code, reason) }
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            if (isCurrent(webSocket)) isConnected = false
            post { listener?.onClosed(code, reason) }
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            val current = isCurrent(webSocket)
            if (current) isConnected = false
            post { listener?.onFailure(t, response) }
            if (current) tryReconnect()
        }
    }

    class Builder(val context: Context) {
        internal var client: OkHttpClient? = null
        internal var needReconnect = true
        internal var wsUrl: String? = null

        fun client(client: OkHttpClient): Builder {
            this.client = client
            return this
        }

        fun needReconnect(needReconnect: Boolean): Builder {
            this.needReconnect = needReconnect
            return this
        }

        fun wsUrl(wsUrl: String?): Builder {
            this.wsUrl = wsUrl
            return this
        }

        fun build(): WsManager = WsManager(this)
    }
}

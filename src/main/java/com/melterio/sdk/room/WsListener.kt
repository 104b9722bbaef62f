/*
 * Declares the callbacks a WebSocket user implements: open, text or binary message, reconnect,
 * closing, closed and failure. They use OkHttp's Response and Okio's ByteString types.
 */
package com.melterio.sdk.room

import okhttp3.Response
import okio.ByteString

/**
 *文件名: WsListener
 */
abstract class WsListener {
    abstract fun onOpen(response: Response?)

    abstract fun onMessage(message: String?)

    abstract fun onMessage(bytes: ByteString?)

    abstract fun onReconnect()

    abstract fun onClosing(code:Int, reason:String?)

    abstract fun onClosed(code:Int, reason:String?)

    abstract fun onFailure(t:Throwable, response: Response?)
}

package com.melterio.sdk.room

import android.app.Activity
import com.melterio.sdk.chat.message.ChatMessageSender
import com.melterio.sdk.socket.msg.parser.MsgParser
import com.melterio.sdk.ui2.ChatLogger
import okhttp3.OkHttpClient
import okhttp3.Response
import okio.ByteString
import java.util.concurrent.TimeUnit

class SocketLauncher(private val activity: Activity, mWebUrl: RoomConfig) {

    private var roomConfig: RoomConfig = mWebUrl
    lateinit var wsManager: WsManager
        private set
    lateinit var msgSender: ChatMessageSender
        private set
    lateinit var msgParser: MsgParser
        private set

    /**
     * Both the sender and the parser must be set before connecting, because the listener uses them
     * once the socket opens.
     */
    fun attach(msgSender: ChatMessageSender, msgParser: MsgParser) {
        this.msgSender = msgSender
        this.msgParser = msgParser
        startConnection()
    }

    private fun startConnection() {
        connect()
    }

    /**
     * Pings every 15 seconds and asks WsManager to reconnect, so a dropped socket is retried
     * rather than closed.
     */
    private fun connect() {
        wsManager = WsManager.Builder(activity.applicationContext)
            .client(
                OkHttpClient().newBuilder()
                    .pingInterval(15, TimeUnit.SECONDS)//设置心跳
                    .retryOnConnectionFailure(true)
                    .build()
            )
            .needReconnect(true)
            .wsUrl(roomConfig.getUrl())
            .build()
        // The listener is set before startConnect so onOpen is not missed.
        wsManager.setWsStatusListener(wsListener)
        wsManager.startConnect()
    }

    private val wsListener: WsListener = object : WsListener() {
        // On open, binds the room first, then requests the message list starting at 0.
        public override fun onOpen(response: Response?) {
            if (response != null) {
                ChatLogger.d("MsgComponent  onOpen","-->"+response.toString())
                msgSender?.sendBindRoomMsg()
                msgSender?.sendObtainMsgListMsg(0)
            }
        }

        // Text frames go to the parser before they are logged.
        public override fun onMessage(message: String?) {
            if (message != null) {
                msgParser?.parseMsg(message)
                ChatLogger.d("MsgComponent  onMessage","-->"+String(message.toByteArray()))
            }
        }

        // Binary frames are handed to the parser as the ByteString's toString form, not decoded
        // text.
        override fun onMessage(bytes: ByteString?) {
            if (bytes != null) {
                msgParser?.parseMsg(bytes.toString())
                ChatLogger.d("MsgComponent  onMessage ByteString","-->"+bytes)
            }
        }

        public override fun onReconnect() {
            ChatLogger.d("MsgComponent  onReconnect","-->"+"onReconnect")

        }

        public override fun onClosing(code: Int, reason: String?) {
            if (reason != null) {
                ChatLogger.d("MsgComponent  onClosing","-->"+reason+"  code="+code)
            }
        }

        public override fun onClosed(code: Int, reason: String?) {
            if (reason != null) {
                ChatLogger.d("MsgComponent  onClosed","-->"+reason+"  code="+code)
            }
        }

        // Failures are logged only when a response exists; a failure without a response is not
        // logged.
        public override fun onFailure(t: Throwable, response: Response?) {
            if (response != null) {
                ChatLogger.d("MsgComponent  onFailure","-->"+t.message)
            }
        }
    }

}

/*
 * Sets up the chat screen's socket pipeline and routes what it receives. attachView builds a
 * ChatPage, fills a RoomConfig from the host activity and SDK config, then creates a
 * SocketLauncher, a ChatMessageSender and a MsgParser and attaches the sender and parser to the
 * launcher. Parsed chat messages go to the page, while other socket payloads are sent by type to
 * the page, the bottom component and the teacher-info component. Reward events from the shared bus
 * become bind-pay-order messages through the same sender. Because sender is lateinit, msgSender()
 * throws if called before attachView.
 */
package com.melterio.sdk.code.impl

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.Observer
import com.melterio.sdk.SdkConfig
import com.melterio.sdk.base.impl.BaseChatComponent
import com.melterio.sdk.base.impl.BasePage
import com.melterio.sdk.code.bus.LiveDataBus
import com.melterio.sdk.code.impl.callback.ChatMsgHandler
import com.melterio.sdk.code.model.msg.BaseMsgContent
import com.melterio.sdk.code.model.msg.IMBaseModel
import com.melterio.sdk.code.model.wss.SendMsgLimitModel
import com.melterio.sdk.code.model.wss.SendMsghighServiceInfoModel
import com.melterio.sdk.code.ui.chat.ChatPage
import com.melterio.sdk.ui.AppContextHolder
import com.melterio.sdk.room.RoomConfig
import com.melterio.sdk.room.SocketLauncher
import com.melterio.sdk.http.ApiConfig
import com.melterio.sdk.chat.message.ChatMessageSender
import com.melterio.sdk.socket.model.BindPayOrderModel
import com.melterio.sdk.socket.model.RoomInfoModel
import com.melterio.sdk.socket.msg.parser.MsgParser
import com.melterio.sdk.ui2.PackageInfoHelper

class MsgComponent : BaseChatComponent(), ChatMsgHandler {

    private var page: BasePage? = null
    private var socketParams: RoomConfig? = null
    private lateinit var socketLauncher: SocketLauncher
    private lateinit var sender: ChatMessageSender
    private lateinit var msgParser: MsgParser

    /**
     * Reads the user and room ids through mActivity!!, so the activity must already be set;
     * attachView later unwraps roomId and fromUid with !!, so both must come back non-null.
     */
    private fun initSocketParams() {
        val config = RoomConfig()
        config.host = ApiConfig.getChatUrl()
        config.fromUid = mActivity!!.mFromUid
        config.roomId = mActivity!!.mRoomId
        config.platform = SdkConfig.get().platform
        config.version = PackageInfoHelper.getVersionCode(AppContextHolder.get().context).toString()// application版本
        config.channel = SdkConfig.get().channel// 渠道号
        socketParams = config
    }

    override fun notifyRoomInfo(roomInfoModel: RoomInfoModel) {
        // 可不关心
    }

    private fun observeRewardEvent() {
        // The bus outlives the chat screen, so the observer is removed when the screen is destroyed;
        // otherwise each closed chat would send the bind message again through its old sender.
        val rewardEvent = LiveDataBus.get().with(
            "KET_REWARD_EVENT",
            BindPayOrderModel::class.java
        )
        // The sender is looked up through msgSender() each time an event arrives, not captured
        // when the observer is made.
        val rewardObserver = Observer<BindPayOrderModel> { t ->
            msgSender().sendBindPayOrderMsg(t.orderId, t.type)
        }
        rewardEvent.observeForever(rewardObserver)
        mActivity?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) rewardEvent.removeObserver(rewardObserver)
        })
    }

    override fun attachView(view: View) {
        super.attachView(view)
        // vRootView is filled by super.attachView, so the page can only be built after that call.
        page = ChatPage(vRootView!!, this)
        page?.attachComponent(this)

        // Must run before the launcher and sender are built, because both read socketParams.
        initSocketParams()
        socketLauncher = SocketLauncher(mActivity!!, socketParams!!)

        sender = ChatMessageSender(page!!, socketParams!!.roomId!!, socketParams!!.fromUid!!)
        msgParser = MsgParser()

        socketLauncher.attach(sender, msgParser)

        page?.attachSocketLauncher(socketLauncher)

        // Both streams come from the parser just attached to the launcher: chat messages go to
        // handleMsg, everything else to handleOther.
        msgParser.msgLiveData().observeForever { t -> handleMsg(t!!) } // 消息监听
        msgParser.otherLiveData().observeForever { t -> handleOther(t!!) } // 收到非消息

        observeRewardEvent() // 监听订单事件并发送消息
    }

    override fun basePage(): BasePage? {
        return page
    }

    override fun handleMsg(msg: IMBaseModel) {
        page?.handleMsg(msg)
    }

    /**
     * Chooses a target by runtime type, and any payload not of the three listed types is dropped.
     * A SendMsghighServiceInfoModel reaches both the bottom and teacher-info components, then the
     * list scrolls to the bottom.
     */
    override fun handleOther(msg: BaseMsgContent) {
        if (msg is RoomInfoModel) {
            page?.notifyRoomInfo(msg)
        } else if (msg is SendMsgLimitModel) {
            bottomComponent?.onReceiveSendMsgLimitMsg(msg)
        } else if (msg is SendMsghighServiceInfoModel) {
            bottomComponent?.onReceiveSendMsgHighServiceInfoMsg(msg)
            teacherInfoComponent?.onReceiveSendMsgHighServiceInfoMsg(msg)
            page?.scrollListToBottom()
        }
    }

    override fun msgSender(): ChatMessageSender {
        return sender
    }


    companion object {
        const val TAG = "MsgComponent"
    }
}

/*
 * Offers each incoming socket JSON string to a fixed list of eleven MsgCheck entries, built once
 * in init, so every entry can test and decode the same message. Checks that carry a WssCommandType
 * match on the top-level type field. Checks that carry only a MsgType match chat messages by their
 * data.msg_type code. Matching and decoding happen in a lazily built RealMsgParser that writes
 * into this class's two LiveData objects. Chat models arrive on msgLiveData, other payloads on
 * otherLiveData, and decoded message lists also reach the msgListCallBack listener.
 */
package com.melterio.sdk.socket.msg.parser

import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.melterio.sdk.code.model.msg.BaseMsgContent
import com.melterio.sdk.code.model.msg.IMBaseModel
import com.melterio.sdk.code.model.msg.ImageMsgModel
import com.melterio.sdk.code.model.msg.RewardMsgModel
import com.melterio.sdk.code.model.msg.TextMsgMsgModel
import com.melterio.sdk.code.model.msg.VoiceMsgModel
import com.melterio.sdk.code.model.wss.SendMsgLimitModel
import com.melterio.sdk.code.model.wss.SendMsghighServiceInfoModel
import com.melterio.sdk.socket.model.MsgListModel
import com.melterio.sdk.socket.model.PayServerOrderMsgModel
import com.melterio.sdk.socket.model.RecommendServerMsgModel
import com.melterio.sdk.socket.model.RoomInfoModel
import com.melterio.sdk.socket.model.WarnTipModel
import com.melterio.sdk.socket.model.WssResponseModel
import com.melterio.sdk.socket.type.MsgType
import com.melterio.sdk.socket.type.WssCommandType

class MsgParser {
    /**
     * Receives chat models from both single messages and message lists. RealMsgParser writes to it
     * with setValue, which LiveData only allows on the main thread, so parseMsg must run there.
     */
    private val imMsgLiveData = MutableLiveData<IMBaseModel>()

    /**
     * Receives the send-limit, high-service-info and room-info payloads.
     */
    private val otherContentLiveData = MutableLiveData<BaseMsgContent>()

    /**
     * Filled only by registerAll during construction, one check per register function. The type
     * argument of each MsgCheck is inferred as Any here; the decoded type comes from its Type
     * field instead.
     */
    private val parsers = ArrayList<MsgCheck<Any>>()

    /**
     * RealMsgParser reads it back through msgListCallBack() after a message list has been posted;
     * setting it again replaces the earlier block.
     */
    private var msgListListener: ((MsgListModel?) -> Unit)? = null

    /**
     * Built on the first parseMsg call, and that same instance then serves every later message.
     */
    private val realParserLazy = lazy { RealMsgParser(imMsgLiveData, otherContentLiveData) }

    init {
        registerAll()
    }


    fun msgListCallBack(block: (MsgListModel?) -> Unit) {
        msgListListener = block
    }


    fun msgLiveData() = imMsgLiveData

    fun otherLiveData() = otherContentLiveData

    /**
     * Re-attaching on every call only overwrites references. It makes sure every check has a
     * parser before parse runs, because MsgCheck.parse silently skips otherwise.
     */
    fun parseMsg(json: String) {
        realParser.attachMsgParser(this)

        // Every check sees the message in registration order, and each check that matches decodes
        // and posts the message on its own.
        parsers.forEach { msgCheck ->
            msgCheck.attachRealMsgParser(realParser)
            msgCheck.parse(json)
        }
    }

    /**
     * Returns null when no listener was set, in which case RealMsgParser skips the call.
     */
    fun msgListCallBack() = msgListListener

    private val realParser get() = realParserLazy.value

    //region register
    private fun registerHighServiceInfo() {
        // Command check: typeEnum is set, so RealMsgParser compares the top-level type field with
        // HIGH_SERVICE_INFO and never looks at msgType.
        parsers.add(
            MsgCheck(
                WssCommandType.HIGH_SERVICE_INFO,
                type = HighServiceInfoTypeToken().type
            )
        )
    }

    private fun registerImage() {
        // Message check: only msgType is set, so it fires for SEND_MSG messages whose
        // data.msg_type equals the IMAGE code.
        parsers.add(
            MsgCheck(
                msgType = MsgType.IMAGE,
                type = ImageMsgTypeToken().type
            )
        )
    }

    private fun registerSendMsgLimit() {
        parsers.add(
            MsgCheck(
                WssCommandType.SEND_MSG_LIMIT,
                type = SendMsgLimitTypeToken().type
            )
        )
    }

    private fun registerMsgList() {
        parsers.add(
            MsgCheck(
                WssCommandType.MSG_LIST,
                type = MsgListTypeToken().type
            )
        )
    }

    private fun registerPayServer() {
        parsers.add(
            MsgCheck(
                msgType = MsgType.PAY_SERVER,
                type = PayServerOrderTypeToken().type
            )
        )
    }

    private fun registerRecommendServer() {
        parsers.add(
            MsgCheck(
                msgType = MsgType.RECOMMEND_SERVER,
                type = RecommendServerTypeToken().type
            )
        )
    }

    private fun registerReward() {
        parsers.add(
            MsgCheck(
                msgType = MsgType.REWARD,
                type = RewardMsgTypeToken().type
            )
        )
    }

    private fun registerRoomInfo() {
        parsers.add(
            MsgCheck(
                WssCommandType.ROOM_INFO,
                type = RoomInfoTypeToken().type
            )
        )
    }

    private fun registerWarnTip() {
        parsers.add(
            MsgCheck(
                msgType = MsgType.WARN_TIP,
                type = WarnTipTypeToken().type
            )
        )
    }

    private fun registerText() {
        parsers.add(
            MsgCheck(
                msgType = MsgType.TEXT,
                type = TextMsgTypeToken().type
            )
        )
    }

    private fun registerVoiceComplete() {
        parsers.add(
            MsgCheck(
                WssCommandType.VOICE_COMPLETE,
                type = VoiceMsgTypeToken().type
            )
        )
    }

    /**
     * This order is the order in which parseMsg offers each message to the checks.
     */
    private fun registerAll() {
        registerRoomInfo()
        registerText()
        registerImage()
        registerMsgList()
        registerVoiceComplete()
        registerSendMsgLimit()
        registerHighServiceInfo()
        registerPayServer()
        registerWarnTip()
        registerRecommendServer()
        registerReward()
    }
    //endregion

    /**
     * command messages
     */
    private class HighServiceInfoTypeToken : TypeToken<WssResponseModel<SendMsghighServiceInfoModel>>()

    /**
     * data messages
     */
    private class ImageMsgTypeToken : TypeToken<WssResponseModel<ImageMsgModel>>()

    /**
     * command messages
     */
    private class SendMsgLimitTypeToken : TypeToken<WssResponseModel<SendMsgLimitModel>>()

    /**
     * command messages
     */
    private class MsgListTypeToken : TypeToken<WssResponseModel<MsgListModel>>()

    /**
     * data messages
     */
    private class PayServerOrderTypeToken : TypeToken<WssResponseModel<PayServerOrderMsgModel>>()

    /**
     * data messages
     */
    private class RecommendServerTypeToken : TypeToken<WssResponseModel<RecommendServerMsgModel>>()

    /**
     * data messages
     */
    private class RewardMsgTypeToken : TypeToken<WssResponseModel<RewardMsgModel>>()

    /**
     * command messages
     */
    private class RoomInfoTypeToken : TypeToken<WssResponseModel<RoomInfoModel>>()

    /**
     * data messages
     */
    private class WarnTipTypeToken : TypeToken<WssResponseModel<WarnTipModel>>()

    /**
     * data messages
     */
    private class TextMsgTypeToken : TypeToken<WssResponseModel<TextMsgMsgModel>>()

    /**
     * command messages
     */
    private class VoiceMsgTypeToken : TypeToken<WssResponseModel<VoiceMsgModel>>()

    /**
     * JSON keys that RealMsgParser reads: TYPE is the top-level command field, and MSG_TYPE is the
     * message-kind field inside the data object.
     */
    companion object {
        const val TYPE = "type"
        const val DATA = "data"
        const val MSG_TYPE = "msg_type"
    }


}

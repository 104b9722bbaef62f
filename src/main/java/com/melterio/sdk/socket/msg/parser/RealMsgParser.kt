/*
 * Decides whether a raw socket JSON string matches a given MsgCheck, decodes it with Gson into
 * that check's WssResponseModel type, and publishes the result. Command checks go through
 * dispatchCommand, which sends send-limit, service-info and room-info data to otherLiveData and
 * voice data to imLiveData, and splits message lists into one chat model per item. Message checks
 * go through postResponse, which unwraps some wrapper models before posting them to imLiveData.
 * Malformed JSON or a failed Gson decode makes a check quietly fail to match or post nothing. The
 * attached MsgParser is only needed to reach the list callback.
 */
package com.melterio.sdk.socket.msg.parser

import androidx.lifecycle.MutableLiveData
import com.melterio.sdk.code.model.msg.BaseMsgContent
import com.melterio.sdk.code.model.msg.IMBaseModel
import com.melterio.sdk.code.model.msg.ImageMsgModel
import com.melterio.sdk.code.model.msg.SenderMsgModel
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
import com.melterio.sdk.ui.toJson
import com.melterio.sdk.ui2.ChatLogger
import com.melterio.sdk.ui2.GsonUtils
import java.lang.reflect.Type
import org.json.JSONException
import org.json.JSONObject

class RealMsgParser(
    private val imLiveData: MutableLiveData<IMBaseModel>? = null,
    private val otherLiveData: MutableLiveData<BaseMsgContent>? = null,
) {
    private var msgParser: MsgParser? = null

    fun attachMsgParser(msgParser: MsgParser) {
        this@RealMsgParser.msgParser = msgParser
    }

    /**
     * A check that carries typeEnum is matched as a command, and its msgType is ignored. Example:
     * for JSON whose type is SEND_MSG's code and whose data.msg_type is TEXT's code, the TEXT
     * check passes isSendMsgType and posts a model, while the IMAGE check fails the msg_type
     * comparison.
     */
    fun <T> parse(json: String, msgCheck: MsgCheck<T>) {
        val typeEnum = msgCheck.typeEnum
        val msgType = msgCheck.msgType
        val type = msgCheck.type

        if (typeEnum != null) {
            if (matchesCommand(json, typeEnum)) {
                // T is inferred as Any here, so dispatchCommand casts the result back to the
                // response type for each command.
                dispatchCommand(parseJson(json, type), typeEnum)
            }
        } else if (msgType != null && isSendMsgType(json, msgType)) {
            // T comes from the parameter type of postResponse, which is an unchecked view of
            // whatever Gson built from the check's Type.
            postResponse(parseJson(json, type))
        }
    }

    /**
     * Both parts must hold: the top-level type equals SEND_MSG's code, and data.msg_type is an int
     * equal to the given code. A missing data object or msg_type throws JSONException, which
     * yields false.
     */
    private fun isSendMsgType(json: String, type: MsgType): Boolean {
        return try {
            matchesCommand(json, WssCommandType.SEND_MSG)
                    && JSONObject(json).getJSONObject("data").getInt(MsgParser.MSG_TYPE) == type.code
        } catch (ignored: JSONException) {
            false
        }
    }

    /**
     * JSON that cannot be parsed, or that lacks the type key, counts as no match instead of
     * throwing.
     */
    private fun matchesCommand(json: String, type: WssCommandType): Boolean {
        return try {
            type.code == JSONObject(json).getString(MsgParser.TYPE)
        } catch (ignored: JSONException) {
            false
        }
    }

    /**
     * Any exception from Gson becomes null, and the callers then post nothing.
     */
    private fun <T> parseJson(json: String, type: Type): T? =
        try {
            GsonUtils.fromJson<T>(json, type)
        } catch (ignored: Exception) {
            null
        }

    /**
     * For warn tips, pay-server orders and recommended services, the posted value is the nested
     * tip, order or service model. All other data objects are posted as they are.
     */
    private fun postResponse(assemb: WssResponseModel<out IMBaseModel>?) {
        assemb?.let {
            val data = when (val dataContent = it.data) {
                is WarnTipModel -> dataContent.tip
                is PayServerOrderMsgModel -> dataContent.order
                is RecommendServerMsgModel -> dataContent.service
                else -> dataContent
            }

            // A null data field, or a null nested model, posts null to observers.
            imLiveData?.value = data as IMBaseModel?

        }
    }

    /**
     * Copies the sender and timing metadata that a list item carries at its top level onto its
     * nested model, so the model looks like a directly received message. A null model is left
     * alone.
     */
    private fun fill(model: SenderMsgModel?, item: MsgListModel.MsgItem) {
        model?.let {
            it.isMe = item.isMe
            it.dateTime = item.dateTime
            it.createTime = item.createTime
            it.fromUser = item.fromUser
            it.isMsgListType = item.isMsgListType
            it.redDot = item.redDot
        }

    }

    /**
     * A null decode result returns here, so neither LiveData nor the list callback is touched.
     */
    private fun dispatchCommand(assemb: Any?, type: WssCommandType) {
        assemb ?: return
        when (type) {
            WssCommandType.SEND_MSG_LIMIT -> {
                // This unchecked cast relies on the check for this command being registered with
                // the matching TypeToken.
                val response = assemb as WssResponseModel<SendMsgLimitModel>
                otherLiveData?.value = response.data
            }

            WssCommandType.HIGH_SERVICE_INFO -> {
                val response = assemb as WssResponseModel<SendMsghighServiceInfoModel>
                otherLiveData?.value = response.data
            }

            WssCommandType.ROOM_INFO -> {
                val response = assemb as WssResponseModel<RoomInfoModel>
                otherLiveData?.value = response.data
            }

            WssCommandType.VOICE_COMPLETE -> {
                val response = assemb as WssResponseModel<VoiceMsgModel>
                imLiveData?.value = response.data
            }


            WssCommandType.MSG_LIST -> {
                val response = assemb as WssResponseModel<MsgListModel>
                ChatLogger.d("MsgListModel", "  ${response.data?.list.toJson()}")
                response.let {


                    // Each item is posted with its own setValue call. Active observers therefore
                    // get every item in list order, while an observer that is inactive at the time
                    // sees only the last one.
                    it.data?.list?.let { list ->
                        list.forEach { item ->

                            if (item.msgType == MsgType.TEXT.code) {
                                // The item is serialized back to JSON and decoded as the target
                                // model, so only fields whose JSON names match carry over.
                                imLiveData?.value = GsonUtils.fromJson(
                                    GsonUtils.toJson(item),
                                    TextMsgMsgModel::class.java
                                )
                            } else if (item.msgType == MsgType.IMAGE.code) {
                                imLiveData?.value = GsonUtils.fromJson(
                                    GsonUtils.toJson(item),
                                    ImageMsgModel::class.java
                                )
                            } else if (item.msgType == MsgType.VOICE.code) {
                                imLiveData?.value = GsonUtils.fromJson(
                                    GsonUtils.toJson(item),
                                    VoiceMsgModel::class.java
                                )
                            } else if (item.msgType == MsgType.WARN_TIP.code) {
                                // Nested models get the item's metadata through fill before they
                                // are posted, but only when imLiveData exists. Items with any
                                // other msg_type code are skipped.
                                imLiveData?.let { liveData ->
                                    fill(item.tip, item)
                                    liveData.value = item.tip
                                }
                            } else if (item.msgType == MsgType.PAY_SERVER.code) {
                                imLiveData?.let { liveData ->
                                    fill(item.order, item)
                                    liveData.value = item.order
                                }
                            } else if (item.msgType == MsgType.RECOMMEND_SERVER.code) {
                                imLiveData?.let { liveData ->
                                    fill(item.service, item)
                                    liveData.value = item.service
                                }
                            } else if (item.msgType == MsgType.REWARD.code) {
                                imLiveData?.let { liveData ->
                                    fill(item.reward, item)
                                    liveData.value = item.reward
                                }
                            }
                        }
                    }

                }

                // Runs after all items have been posted and receives the whole list model, which
                // may be null.
                msgParser?.msgListCallBack()?.invoke(response.data)
            }

            else -> {
                // Reached only for command types that have no branch above, and the decoded
                // response is dropped.
                ChatLogger.e(TAG, " IS NOT TARGET MESSAGE")
            }
        }
    }

    companion object {
        const val TAG = "RealMsgParser"
    }
}

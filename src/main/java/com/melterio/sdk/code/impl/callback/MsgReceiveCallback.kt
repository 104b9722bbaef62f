/*
 * Declares callbacks for send-limit and limit-removal messages and SendMsghighServiceInfoModel
 * messages, plus starting and stopping voice playback by voice id.
 */
package com.melterio.sdk.code.impl.callback

import com.melterio.sdk.code.model.wss.SendMsgLimitModel
import com.melterio.sdk.code.model.wss.SendMsghighServiceInfoModel

interface MsgReceiveCallback {
    fun onReceiveSendMsgLimitMsg(msg: SendMsgLimitModel)
    /**
     * Unlike the limit message above, the removal message may arrive as null.
     */
    fun onReceiveSendMsgRemoveLimitMsg(msg: SendMsgLimitModel?)

    fun onReceiveSendMsgHighServiceInfoMsg(msg: SendMsghighServiceInfoModel)

    fun playVoice(
        voiceId: String,
        onComplete: (String) -> Unit
    )

    fun stopPlayVoice()
}

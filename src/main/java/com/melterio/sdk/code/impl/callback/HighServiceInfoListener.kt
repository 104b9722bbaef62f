/*
 * Declares a listener that receives SendMsghighServiceInfoModel messages and can be asked to show
 * a server dialog.
 */
package com.melterio.sdk.code.impl.callback

import com.melterio.sdk.code.model.wss.SendMsghighServiceInfoModel

interface HighServiceInfoListener {
    fun onReceiveSendMsgHighServiceInfoMsg(msg: SendMsghighServiceInfoModel)

    fun showServerDialog()
}

/*
 * Turns chat send-limit socket messages and room state into the input panel's send-limit state and
 * the edit box hint. Every message handler funnels into setMsgLimit, which picks a branch by limit
 * type. toggleBottomStatus adds checks for a closed room and for the teacher's status. Once
 * toggleBottomStatus sets sendLocked, every later setMsgLimit call returns at once, and nothing in
 * this class clears the flag.
 */
package com.melterio.sdk.code.input

import com.melterio.sdk.R
import com.melterio.sdk.code.model.wss.SendMsgLimitModel
import com.melterio.sdk.code.model.wss.SendMsghighServiceInfoModel
import com.melterio.sdk.socket.model.RoomInfoModel
import com.melterio.sdk.widget.input.CEditText
import com.melterio.sdk.widget.input.CInputPanel

class InputLimitController(private val inputPanel: CInputPanel) {

    companion object {
        //无限制
        const val LIMIT_NORMAL = 0

        //次数限制
        const val LIMIT_MSG = 1

        //其他原因限制
        const val LIMIT_CLOSE = 2

        //发送超过最大限制
        const val LIMIT_OTHER = 3
    }

    private var sendLocked = false

    private val editText: CEditText = inputPanel.findViewById(R.id.et_content)


    /**
     * Any high-service message, whatever its contents, goes to the LIMIT_OTHER branch, which
     * passes false with the room input tip.
     */
    fun onReceiveSendMsgHighServiceInfoMsg(highServiceInfoModel: SendMsghighServiceInfoModel) {
        setMsgLimit(LIMIT_OTHER, 0, 0, "")
    }

    /**
     * When limit() is false the message is treated as a count limit, otherwise as unrestricted. In
     * the unrestricted case the trimmed text becomes the hint.
     */
    fun onReceiveSendMsgLimitMsg(sendMsgLimitModel: SendMsgLimitModel) {
        var limitType = LIMIT_NORMAL
        if (!sendMsgLimitModel.limit()) {
            limitType = LIMIT_MSG
        }
        setMsgLimit(limitType, sendMsgLimitModel.leftMsgCount, 0, sendMsgLimitModel.text?.trim())
    }

    /**
     * Mapped exactly as in onReceiveSendMsgLimitMsg.
     */
    fun onReceiveSendMsgRemoveLimitMsg(sendMsgLimitModel: SendMsgLimitModel) {
        var limitType = LIMIT_NORMAL
        if (!sendMsgLimitModel.limit()) {
            limitType = LIMIT_MSG
        }
        setMsgLimit(limitType, sendMsgLimitModel.leftMsgCount, 0, sendMsgLimitModel.text?.trim())
    }

    /**
     * 发言次数 事件处理放开
     */
    fun setMsgLimit(limitType: Int, leftMsgCount: Int, roomOpenSeconds: Long, text: String?) {
        if (sendLocked) return

        when (limitType) {
            //不限制
            LIMIT_NORMAL -> {
                inputPanel.setLimitSendMsg(true, null)
                editText.hint = text
            }
            //超过限制次数
            LIMIT_MSG -> {
                // For example, leftMsgCount 3 fills chat_chat_free_left_count with "3" as the
                // hint. At 0 the panel gets true with no tip and the hint is left unchanged.
                if (leftMsgCount != 0) {
                    editText.setHint(
                        editText.context.getString(
                            R.string.chat_chat_free_left_count,
                            leftMsgCount.toString()
                        )
                    )
                } else {
                    inputPanel.setLimitSendMsg(true, null)
                }
            }
            LIMIT_CLOSE -> {
                inputPanel.setLimitSendMsg(true, null)
                editText.setHint(text)
            }
            else -> {
                inputPanel.setLimitSendMsg(
                    false,
                    R.string.chat_ask_room_input_tip
                )
            }
        }


    }

    fun toggleBottomStatus(roomInfoModel: RoomInfoModel?) {
        roomInfoModel?.let { roomInfo ->

            if (roomInfo.isClose) {
                // The closed-room hint goes through setMsgLimit, so it is skipped entirely once
                // sendLocked is set.
                setMsgLimit(
                    LIMIT_CLOSE,
                    0,
                    roomInfo.roomOpenSeconds,
                    "老师关闭了咨询室"
                )
            }

            // the first receiver is only read once a sender is present
            val toUser = if (roomInfo.fromUser != null) roomInfo.toUsers[0] else null

            // toUsers[0] is read only when fromUser is set, so without a sender toUser is null and
            // both teacher checks are skipped.
            if (roomInfo.fromUser != null && toUser != null) {
                if (roomInfo.fromUser!!.isNormal && !toUser.isTeacherEnable() && toUser.teacherStatus != 2) {
                    inputPanel.setLimitSendMsg(false, R.string.chat_ask_room_input_teacher_freeze_tip)
                }
                // A teacherStatus of 0 can also pass the check above. In that case this later call
                // with the freeze tip is the last one applied. Locking here makes every following
                // setMsgLimit call return at once, including the closed-room call on a later
                // refresh.
                if (toUser.teacherStatus == 2 || toUser.teacherStatus == 0) {
                    sendLocked = true
                    inputPanel.setLimitSendMsg(true, R.string.chat_ask_room_input_teacher_freeze_tip, false)
                }
            }

        }
    }

}

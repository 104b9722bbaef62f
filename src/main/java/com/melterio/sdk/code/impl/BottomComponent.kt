/*
 * Wires the chat screen's bottom bar: the text input, the press-to-talk button and the plus panel.
 * Sent text goes to the message component's sender, picked photos are uploaded through the page's
 * view model with a loading indicator, and the reward button opens RewardActivity for the first
 * recipient. Room info and socket limit messages are passed to a lazily built
 * InputLimitController. One AudioRecordHelper, created when first needed, serves both recording
 * and voice playback.
 */
package com.melterio.sdk.code.impl

import android.content.Intent
import com.melterio.sdk.R
import com.melterio.sdk.audio.AudioRecordHelper
import com.melterio.sdk.base.impl.BaseChatComponent
import com.melterio.sdk.code.MorePanelType
import com.melterio.sdk.code.impl.callback.MsgReceiveCallback
import com.melterio.sdk.code.input.InputLimitController
import com.melterio.sdk.code.model.wss.SendMsgLimitModel
import com.melterio.sdk.code.model.wss.SendMsghighServiceInfoModel
import com.melterio.sdk.code.ui.chat.RewardActivity
import com.melterio.sdk.socket.model.RoomInfoModel
import com.melterio.sdk.ui2.PhotoPicker
import com.melterio.sdk.widget.CMorePanel
import com.melterio.sdk.widget.input.CInputPanel
import com.melterio.sdk.widget.record.RecordAudioButton

class BottomComponent : BaseChatComponent(), MsgReceiveCallback {
    private var inputPanel: CInputPanel? = null

    private var recordButton: RecordAudioButton? = null

    private var morePanel: CMorePanel? = null

    /**
     * Built on first access, so vBottomView must be set by then; the first notifyRoomInfo or limit
     * message triggers creation.
     */
    private val mInputController: InputLimitController by lazy {
        InputLimitController(vBottomView!!)
    }

    /**
     * Created in ensureAudioRecordHelper rather than in bindView, because it needs mActivity and
     * the page view model of the message component; code must run that method before touching this
     * field.
     */
    private lateinit var mAudioRecordHelper: AudioRecordHelper

    private var roomInfoModel: RoomInfoModel? = null

    override fun bindView() {
        inputPanel = vRootView?.findViewById(R.id.chat_input_panel)
        recordButton = vRootView?.findViewById(R.id.btn_voice_pressed)
        morePanel = vRootView?.findViewById(R.id.more_panel)
        inputPanel?.setSendCallBack {
            msgComponent?.msgSender()?.sendTextMsg(it)
        }
        initVoiceButton()
        morePanel?.setActionCallBack {
            onMorePanelItemClick(it)
        }
        inputPanel?.setRewardBlock {
            // Only the first entry of toUsers becomes the reward target; while roomInfoModel is
            // still null, a tap does nothing.
            roomInfoModel?.toUsers?.get(0)?.let {
                val intent = Intent(mActivity, RewardActivity::class.java)
                intent.putExtra("data", it)
                mActivity?.startActivity(intent)
            }
        }
        // When the input panel reports a send limit, the server list dialog of the teacher
        // component is shown.
        inputPanel?.setLimitCallBack {
            teacherInfoComponent?.showServerDialog()
        }
    }

    override fun notifyRoomInfo(roomInfoModel: RoomInfoModel) {
        this.roomInfoModel = roomInfoModel
        mInputController.toggleBottomStatus(roomInfoModel)
    }

    override fun onReceiveSendMsgHighServiceInfoMsg(highServiceInfoModel: SendMsghighServiceInfoModel) {
        mInputController.onReceiveSendMsgHighServiceInfoMsg(highServiceInfoModel)
    }

    override fun onReceiveSendMsgLimitMsg(sendMsgLimitModel: SendMsgLimitModel) {
        mInputController.onReceiveSendMsgLimitMsg(sendMsgLimitModel)
    }

    override fun onReceiveSendMsgRemoveLimitMsg(sendMsgLimitModel: SendMsgLimitModel?) {
        // A null model is ignored; a removal goes through the same handler as a new limit, so the
        // values in the model decide the new input state.
        sendMsgLimitModel?.let { mInputController.onReceiveSendMsgLimitMsg(it) }
    }

    override fun playVoice(voiceUrl: String, block: (String) -> Unit) {
        ensureAudioRecordHelper()
        mAudioRecordHelper.startPlayRecord(voiceUrl, block)
    }

    override fun stopPlayVoice() {
        ensureAudioRecordHelper()
        mAudioRecordHelper.stopPlayRecord()
    }

    private fun ensureAudioRecordHelper() {
        if (!::mAudioRecordHelper.isInitialized) {
            mAudioRecordHelper =
                AudioRecordHelper(mActivity!!, msgComponent!!.basePage()!!.viewModel())
        }
    }

    /**
     * 底部加号弹出表添加事件
     */
    private fun onMorePanelItemClick(code: Int) {
        // Only the picture item is handled; other codes do nothing.
        if (code == MorePanelType.PICTURE.code) {
            PhotoPicker.pickPhoto(mActivity) { result ->
                for (path in result) {
                    // Each picked path starts its own upload and calls showLoading again.
                    msgComponent?.basePage()?.let {
                        it.viewModel().upLoadImage(path)
                        it.showLoading()
                    }
                }
            }
        }
    }


    /**
     * 初始化语音按钮，录音逻辑交给[mAudioRecordHelper]处理，按钮回调设置到[RecordAudioButton]中
     */
    private fun initVoiceButton() {
        recordButton?.setOnVoiceButtonCallBack(object : RecordAudioButton.VoiceButtonCallBack {
            // Unlike onStartRecord, this callback and the stop and cancel callbacks do not create
            // the helper; they assume onStartRecord has already run.
            override fun onContinueRecord() {
                mAudioRecordHelper.continueRecord()
            }

            override fun onStartRecord() {
                ensureAudioRecordHelper()
                mAudioRecordHelper.startRecord()
            }

            override fun onStopRecord() {
                mAudioRecordHelper.stopRecord()
            }

            override fun onWillCancelRecord() {
                mAudioRecordHelper.willCancelRecord()
            }
        })
    }
}

package com.melterio.sdk.widget.input

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import com.melterio.sdk.R

/**
 * The chat room's bottom input bar: voice/text switch, the text field, reward, more (+) and send.
 * The voice switch swaps the text field for the page's hold-to-talk button (id btn_voice_pressed,
 * a sibling in the page layout, which the bottom component wires to the recorder). A blank text is never sent: the send button stays disabled until the
 * field holds more than white space.
 *
 * When sending is limited ([setLimitSendMsg] with canSend false) the field gives way to a tip bar;
 * tapping it calls the limit callback (which offers the teacher's services).
 */
class CInputPanel @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val editText: CEditText
    private val sendView: TextView
    private val voiceSwitch: ImageView
    private val limitTipView: TextView
    private val moreView: ImageView
    private val rewardView: ImageView

    private var sendCallBack: ((String) -> Unit)? = null
    private var rewardBlock: (() -> Unit)? = null
    private var limitCallBack: (() -> Unit)? = null

    /**
     * Called when the more (+) button is tapped; the keyboard helper shows or hides the more panel.
     */
    var onMoreClick: (() -> Unit)? = null

    /**
     * Called when the text field is touched, so that open panels close before the keyboard shows.
     */
    var onInputClick: (() -> Unit)? = null

    private var voiceMode = false

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.chat_layout_input_panel, this, true)
        editText = findViewById(R.id.et_content)!!
        sendView = findViewById(R.id.btn_send)!!
        voiceSwitch = findViewById(R.id.iv_voice)!!
        limitTipView = findViewById(R.id.tv_limit_tip)!!
        moreView = findViewById(R.id.iv_more)!!
        rewardView = findViewById(R.id.iv_reward)!!

        sendView.isEnabled = false
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                sendView.isEnabled = !s.isNullOrBlank()
            }
        })
        editText.setOnClickListener { onInputClick?.invoke() }
        sendView.setOnClickListener { send() }
        voiceSwitch.setOnClickListener { if (limitTipView.visibility != View.VISIBLE) switchVoiceMode(!voiceMode) }
        rewardView.setOnClickListener { rewardBlock?.invoke() }
        moreView.setOnClickListener { onMoreClick?.invoke() }
        limitTipView.setOnClickListener { limitCallBack?.invoke() }
    }

    /**
     * Sends the trimmed text and clears the field; a blank text is refused.
     */
    private fun send() {
        val text = editText.text?.toString()?.trim() ?: ""
        if (text.isEmpty()) {
            return
        }
        sendCallBack?.invoke(text)
        editText.setText("")
    }

    private fun recordButton(): View? = rootView.findViewById(R.id.btn_voice_pressed)

    private fun switchVoiceMode(voice: Boolean) {
        voiceMode = voice
        recordButton()?.visibility = if (voice) View.VISIBLE else View.GONE
        editText.visibility = if (voice) View.GONE else View.VISIBLE
        sendView.visibility = if (voice) View.GONE else View.VISIBLE
        voiceSwitch.isSelected = voice
    }

    fun getEditText(): CEditText = editText

    fun setSendCallBack(callBack: (String) -> Unit) {
        sendCallBack = callBack
    }

    fun setRewardBlock(block: () -> Unit) {
        rewardBlock = block
    }

    fun setLimitCallBack(callBack: () -> Unit) {
        limitCallBack = callBack
    }

    /**
     * canSend false: the input gives way to the tip bar showing tipRes, which a tap turns into
     * the limit callback. canSend true: normal input, tipRes (if any) becomes the hint.
     * enable false: nothing can be typed or sent at all (the field shows tipRes).
     */
    @JvmOverloads
    fun setLimitSendMsg(canSend: Boolean, @StringRes tipRes: Int?, enable: Boolean = true) {
        if (!canSend) {
            switchVoiceMode(false)
            limitTipView.visibility = View.VISIBLE
            editText.visibility = View.GONE
            sendView.visibility = View.GONE
            tipRes?.let { limitTipView.setText(it) }
        } else {
            limitTipView.visibility = View.GONE
            if (!voiceMode) {
                editText.visibility = View.VISIBLE
                sendView.visibility = View.VISIBLE
            }
            tipRes?.let { editText.setHint(it) }
        }
        editText.isEnabled = enable
        voiceSwitch.isEnabled = enable
        recordButton()?.isEnabled = enable
        moreView.isEnabled = enable
        if (!enable) {
            sendView.isEnabled = false
        } else {
            sendView.isEnabled = !editText.text.isNullOrBlank()
        }
    }
}

package com.melterio.sdk.widget.record

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatTextView

/**
 * Hold-to-talk button: pressing starts recording, sliding up out of the button asks to cancel,
 * sliding back continues, lifting the finger stops (the recorder drops the take if it was in the
 * cancel state).
 */
class RecordAudioButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    interface VoiceButtonCallBack {
        fun onStartRecord()
        fun onStopRecord()
        fun onWillCancelRecord()
        fun onContinueRecord()
    }

    private var callBack: VoiceButtonCallBack? = null
    private var willCancel = false

    fun setOnVoiceButtonCallBack(callBack: VoiceButtonCallBack) {
        this.callBack = callBack
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                isPressed = true
                willCancel = false
                callBack?.onStartRecord()
            }
            MotionEvent.ACTION_MOVE -> {
                val outside = event.y < 0
                if (outside && !willCancel) {
                    willCancel = true
                    callBack?.onWillCancelRecord()
                } else if (!outside && willCancel) {
                    willCancel = false
                    callBack?.onContinueRecord()
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                isPressed = false
                callBack?.onStopRecord()
            }
        }
        return true
    }
}

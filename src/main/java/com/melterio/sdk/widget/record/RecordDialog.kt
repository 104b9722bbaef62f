package com.melterio.sdk.widget.record

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.melterio.sdk.R

/**
 * The tip shown while a voice message is recorded: recording (with the input level), release to
 * cancel, too short, and the countdown before the maximum length.
 */
class RecordDialog(private val activity: Activity) : PopupWindow(
    LayoutInflater.from(activity).inflate(R.layout.chat_layout_record_dialog, null),
    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
) {
    private val stateView: ImageView = contentView.findViewById(R.id.iv_record_state)!!
    private val tipView: TextView = contentView.findViewById(R.id.tv_record_tip)!!

    init {
        isFocusable = false
        isTouchable = false
    }

    override fun showAsDropDown(anchor: View?) {
        if (anchor == null || activity.isFinishing || isShowing) return
        super.showAsDropDown(anchor, 0, -anchor.height)
    }

    /**
     * db is the recorder's input level, 0..100 and more; the icon gets fainter the quieter it is.
     */
    fun updateCurrentVolume(db: Int) {
        stateView.alpha = 0.4f + (db.coerceIn(0, 100) / 100f) * 0.6f
    }

    fun showRecordingTipView() {
        stateView.setImageResource(R.drawable.chat_record_recording)
        tipView.setText(R.string.chat_record_slide_cancel)
    }

    fun showCancelTipView() {
        stateView.setImageResource(R.drawable.chat_record_cancel)
        tipView.setText(R.string.chat_record_release_cancel)
    }

    fun showRecordTooShortTipView() {
        stateView.setImageResource(R.drawable.chat_record_too_short)
        tipView.setText(R.string.chat_record_too_short)
    }

    fun showTimeOutTipView(counter: Int) {
        tipView.text = activity.getString(R.string.chat_record_time_left, counter)
    }
}

/*
 * Contract for a recording hint view: init and destroy it, switch between recording, cancel,
 * timeout and too-short hints, show dB changes, and receive the start and the finished file with
 * its length.
 */
package com.melterio.sdk.audio.media

import android.net.Uri

interface RecordTipView {
    fun setRecordingTipView()
    fun setCancelTipView()
    fun setTimeoutTipView(recordTime: Int)
    fun setAudioShortTipView()
    fun initTipView()
    fun destroyTipView()
    fun onAudioDBChanged(db: Int)

    fun onStartRecord()

    fun onFinish(outputFileUri: Uri, audioLength: Int)
}

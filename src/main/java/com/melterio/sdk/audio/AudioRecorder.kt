package com.melterio.sdk.audio

import android.content.Context
import android.media.MediaRecorder
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.melterio.sdk.audio.media.RecordState
import com.melterio.sdk.audio.media.RecordTipView
import java.io.File
import kotlin.math.log10

/**
 * Records voice messages with [MediaRecorder] through a small state machine: idle, recording and
 * will-cancel (finger slid off the button). Stopping while recording finishes the take (too short
 * under one second); stopping in will-cancel drops it. Recording stops by itself at the maximum
 * duration, with a countdown tip for the last 10 seconds.
 */
class AudioRecorder private constructor(context: Context) {

    var audioSavePath: String = context.applicationContext.cacheDir.absolutePath

    private var maxVoiceDuration = 60
    private var listener: RecordTipView? = null
    private val handler = Handler(Looper.getMainLooper())

    private var mediaRecorder: MediaRecorder? = null
    private var outputFile: File? = null
    private var startTime = 0L

    private val idleState = IdleState()
    private val recordingState = RecordingState()
    private val willCancelState = WillCancelState()
    private var state: RecordState = idleState

    private val ticker = object : Runnable {
        override fun run() {
            state.handleMessage(AudioMessage(AudioMessage.MSG_TICK))
            if (state !== idleState) handler.postDelayed(this, 200)
        }
    }

    fun setMaxVoiceDuration(seconds: Int) {
        maxVoiceDuration = seconds
    }

    fun setAudioRecordListener(listener: RecordTipView) {
        this.listener = listener
    }

    fun startRecord() = state.handleMessage(AudioMessage(AudioMessage.MSG_START))

    fun willCancelRecord() = state.handleMessage(AudioMessage(AudioMessage.MSG_WILL_CANCEL))

    fun continueRecord() = state.handleMessage(AudioMessage(AudioMessage.MSG_CONTINUE))

    fun stopRecord() = state.handleMessage(AudioMessage(AudioMessage.MSG_STOP))

    fun destroyRecord() {
        state.handleMessage(AudioMessage(AudioMessage.MSG_DESTROY))
        listener = null
    }

    private fun transitionTo(newState: RecordState) {
        state = newState
        newState.enter()
    }

    private fun elapsedSeconds(): Int = ((System.currentTimeMillis() - startTime) / 1000).toInt()

    private fun beginRecording(): Boolean {
        val dir = File(audioSavePath)
        if (!dir.exists()) dir.mkdirs()
        val file = File(dir, "voice_${System.currentTimeMillis()}.aac")
        return try {
            val recorder = MediaRecorder()
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS)
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            recorder.setOutputFile(file.absolutePath)
            recorder.prepare()
            recorder.start()
            mediaRecorder = recorder
            outputFile = file
            startTime = System.currentTimeMillis()
            true
        } catch (e: Exception) {
            releaseRecorder()
            file.delete()
            false
        }
    }

    /**
     * Stops the recorder; keep=false deletes the file. Returns the kept file, or null.
     */
    private fun endRecording(keep: Boolean): File? {
        try {
            mediaRecorder?.stop()
        } catch (e: Exception) {
        }
        releaseRecorder()
        val file = outputFile
        outputFile = null
        if (!keep) {
            file?.delete()
            return null
        }
        return file
    }

    private fun releaseRecorder() {
        mediaRecorder?.release()
        mediaRecorder = null
    }

    private fun finish(): Boolean {
        val duration = elapsedSeconds()
        if (duration < 1) {
            endRecording(false)
            listener?.setAudioShortTipView()
            handler.postDelayed({ listener?.destroyTipView() }, 800)
            return false
        }
        val file = endRecording(true)
        listener?.destroyTipView()
        file?.let { listener?.onFinish(Uri.fromFile(it), duration) }
        return true
    }

    private inner class IdleState : RecordState() {
        override fun handleMessage(message: AudioMessage) {
            if (message.what == AudioMessage.MSG_START) {
                if (beginRecording()) {
                    listener?.initTipView()
                    listener?.onStartRecord()
                    transitionTo(recordingState)
                    handler.postDelayed(ticker, 200)
                }
            }
        }
    }

    private inner class RecordingState : RecordState() {
        override fun enter() {
            listener?.setRecordingTipView()
        }

        override fun handleMessage(message: AudioMessage) {
            when (message.what) {
                AudioMessage.MSG_WILL_CANCEL -> transitionTo(willCancelState)
                AudioMessage.MSG_STOP -> {
                    finish()
                    transitionTo(idleState)
                }
                AudioMessage.MSG_TICK -> tick(true)
                AudioMessage.MSG_DESTROY -> {
                    endRecording(false)
                    transitionTo(idleState)
                }
            }
        }
    }

    private inner class WillCancelState : RecordState() {
        override fun enter() {
            listener?.setCancelTipView()
        }

        override fun handleMessage(message: AudioMessage) {
            when (message.what) {
                AudioMessage.MSG_CONTINUE -> transitionTo(recordingState)
                AudioMessage.MSG_STOP, AudioMessage.MSG_DESTROY -> {
                    endRecording(false)
                    listener?.destroyTipView()
                    transitionTo(idleState)
                }
                AudioMessage.MSG_TICK -> tick(false)
            }
        }
    }

    /**
     * Reports the input level and, in the last 10 seconds, the countdown; at the maximum the take
     * is finished as if the finger were lifted.
     */
    private fun tick(showCountdown: Boolean) {
        val amplitude = try {
            mediaRecorder?.maxAmplitude ?: 0
        } catch (e: Exception) {
            0
        }
        if (amplitude > 1) listener?.onAudioDBChanged((20 * log10(amplitude.toDouble())).toInt())
        val left = maxVoiceDuration - elapsedSeconds()
        if (left <= 0) {
            if (showCountdown) finish() else endRecording(false).also { listener?.destroyTipView() }
            transitionTo(idleState)
        } else if (left <= 10 && showCountdown) {
            listener?.setTimeoutTipView(left)
        }
    }

    companion object {
        @Volatile
        private var instance: AudioRecorder? = null

        @JvmStatic
        fun getInstance(context: Context): AudioRecorder {
            return instance ?: synchronized(AudioRecorder::class.java) {
                instance ?: AudioRecorder(context).also { instance = it }
            }
        }
    }
}

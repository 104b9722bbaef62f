/*
 * Connects a chat screen's voice recording and playback to AudioRecorder and AudioPlayer
 * instances. On construction it creates the audio_cache directory, registers itself as a lifecycle
 * observer, and gives the recorder that save path, a maximum duration of 60 and a listener that
 * drives a RecordDialog. The record methods only forward to the recorder. A finished file is
 * uploaded through CommonViewModel with the ChatActivity's room id and deleted inside the upload
 * callback. onDestroy stops playback and tears down both recorder and player.
 */
package com.melterio.sdk.audio

import android.content.Context
import android.net.Uri
import android.os.Vibrator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.melterio.sdk.R
import com.melterio.sdk.audio.player.AudioPlayer
import com.melterio.sdk.audio.media.PlaybackListener
import com.melterio.sdk.audio.media.RecordTipView
import com.melterio.sdk.code.ui.chat.ChatActivity
import com.melterio.sdk.code.viewModel.CommonViewModel
import com.melterio.sdk.ui2.ChatLogger
import com.melterio.sdk.widget.record.RecordDialog
import java.io.File

class AudioRecordHelper(private val activity: FragmentActivity, private val viewModel: CommonViewModel) : DefaultLifecycleObserver {
    /**
     * externalCacheDir can be null when external storage is unavailable; File then treats
     * audio_cache as a relative path.
     */
    private val audioCacheDir: File = File(activity.externalCacheDir, "audio_cache")
    /**
     * Only the latest startPlayRecord block is kept, so a completion from an earlier playback
     * calls the newer block.
     */
    private var block: ((String) -> Unit)? = null
    private var mVoiceRecordDialog : RecordDialog? = null
    private val audioListener : PlaybackListener
    init {
        if (!audioCacheDir.exists()) {
            audioCacheDir.mkdirs()
        }
        // Registering here makes onDestroy run automatically when the activity is destroyed.
        activity.lifecycle.addObserver(this)
        initAudioManager()

        audioListener = object : PlaybackListener{
            override fun onComplete(uri: Uri?) {
                uri?.run {
                    block?.invoke(toString())
                }
            }

            override fun onStart(uri: Uri?) {
            }

            override fun onStop(uri: Uri?) {
            }

        }
    }

    private fun initAudioManager() {
        mVoiceRecordDialog = RecordDialog(activity)
        AudioRecorder.getInstance(activity).audioSavePath = audioCacheDir.absolutePath
        AudioRecorder.getInstance(activity).setMaxVoiceDuration(60)
        AudioRecorder.getInstance(activity).setAudioRecordListener(object : RecordTipView {
            override fun destroyTipView() {
                mVoiceRecordDialog?.dismiss()
            }

            override fun initTipView() {
                vibrate()
                // The dialog is anchored to the view with id rootView, so the activity layout must
                // contain it.
                mVoiceRecordDialog?.showAsDropDown(activity.findViewById<ConstraintLayout>(R.id.rootView))
            }

            override fun onAudioDBChanged(db: Int) {
                mVoiceRecordDialog?.updateCurrentVolume(db)
            }

            // Only an existing file at a non-null path is uploaded; otherwise the recording is
            // dropped silently.
            override fun onFinish(audioPath: Uri, duration: Int) {
                val path = audioPath.path
                if (path != null) {
                    File(path).run {
                        if (exists()) {
                            // This requires the activity to be a ChatActivity with a non-null
                            // mRoomId.
                            viewModel.upLoadVoice(path, duration, (activity as ChatActivity).mRoomId!!) {
                                delete()
                            }
                        }
                    }
                }
            }

            override fun onStartRecord() {

            }

            override fun setAudioShortTipView() {
                mVoiceRecordDialog?.showRecordTooShortTipView()
            }

            override fun setCancelTipView() {
                mVoiceRecordDialog?.showCancelTipView()
            }

            override fun setRecordingTipView() {
                mVoiceRecordDialog?.showRecordingTipView()
            }

            override fun setTimeoutTipView(counter: Int) {
                mVoiceRecordDialog?.showTimeOutTipView(counter)
            }
        })
    }

    fun vibrate() {
        (activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(50)
    }

    fun startRecord() {
        AudioRecorder.getInstance(activity).startRecord()
    }

    fun willCancelRecord() {
        AudioRecorder.getInstance(activity).willCancelRecord()
    }

    fun continueRecord() {
        AudioRecorder.getInstance(activity).continueRecord()
    }

    fun stopRecord() {
        AudioRecorder.getInstance(activity).stopRecord()
    }

    fun startPlayRecord(url : String, block : ((String)-> Unit)) {
        val uri = Uri.parse(url)
        this.block = block
        ChatLogger.d("P_startPlayRecord", uri.toString())
        // The shared audioListener is passed so that completion reaches the block stored just
        // above.
        AudioPlayer.getInstance().startPlay(activity, uri, audioListener)
    }

    fun stopPlayRecord() {
        AudioPlayer.getInstance().stopPlay()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        stopPlayRecord()
        AudioRecorder.getInstance(activity).destroyRecord()
        AudioPlayer.getInstance().release()
    }

    companion object
}

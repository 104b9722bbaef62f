package com.melterio.sdk.audio.player

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import com.melterio.sdk.audio.media.PlaybackListener

/**
 * Plays one voice message at a time; starting another stops the one playing.
 */
class AudioPlayer private constructor() {

    private var mediaPlayer: MediaPlayer? = null
    private var playingUri: Uri? = null
    private var listener: PlaybackListener? = null

    fun startPlay(context: Context, uri: Uri, listener: PlaybackListener) {
        stopPlay()
        this.listener = listener
        playingUri = uri
        try {
            val player = MediaPlayer()
            mediaPlayer = player
            player.setDataSource(context.applicationContext, uri)
            player.setOnPreparedListener {
                it.start()
                listener.onStart(uri)
            }
            player.setOnCompletionListener {
                releasePlayer()
                listener.onComplete(uri)
            }
            player.setOnErrorListener { _, _, _ ->
                releasePlayer()
                listener.onComplete(uri)
                true
            }
            player.prepareAsync()
        } catch (e: Exception) {
            releasePlayer()
            listener.onComplete(uri)
        }
    }

    fun stopPlay() {
        val uri = playingUri
        val oldListener = listener
        if (mediaPlayer != null) {
            try {
                mediaPlayer?.stop()
            } catch (e: IllegalStateException) {
            }
            releasePlayer()
            oldListener?.onStop(uri)
        }
    }

    private fun releasePlayer() {
        mediaPlayer?.release()
        mediaPlayer = null
        playingUri = null
    }

    fun release() {
        releasePlayer()
        listener = null
    }

    companion object {
        private val player by lazy { AudioPlayer() }

        @JvmStatic
        fun getInstance(): AudioPlayer = player
    }
}

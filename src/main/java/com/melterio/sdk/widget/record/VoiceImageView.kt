package com.melterio.sdk.widget.record

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * The speaker icon of a voice message; it animates while the message plays.
 */
class VoiceImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    var isPlaying = false
        private set

    fun startPlay() {
        isPlaying = true
        (drawable as? AnimationDrawable)?.start() ?: run { alpha = 0.5f }
    }

    fun stopPlay() {
        isPlaying = false
        (drawable as? AnimationDrawable)?.let {
            it.stop()
            it.selectDrawable(0)
        } ?: run { alpha = 1f }
    }
}

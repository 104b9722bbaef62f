package com.melterio.sdk.audio

/**
 * A message handed to the recorder's current [com.melterio.sdk.audio.media.RecordState].
 */
class AudioMessage(val what: Int, val obj: Any? = null) {
    companion object {
        const val MSG_START = 1
        const val MSG_WILL_CANCEL = 2
        const val MSG_CONTINUE = 3
        const val MSG_STOP = 4
        const val MSG_TICK = 5
        const val MSG_DESTROY = 6
    }
}

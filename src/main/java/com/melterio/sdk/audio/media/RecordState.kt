/*
 * One state of the recording state machine: subclasses must handle each AudioMessage and may
 * override the empty enter().
 */
package com.melterio.sdk.audio.media

import com.melterio.sdk.audio.AudioMessage

/**
 * @desc: 录音状态机中的一个状态
 */
abstract class RecordState {

    open fun enter() {
    }

    abstract fun handleMessage(message: AudioMessage)
}

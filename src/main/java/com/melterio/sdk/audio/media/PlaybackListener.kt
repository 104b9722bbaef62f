/*
 * Callbacks for playback starting, stopping or completing, each given a nullable Uri.
 */
package com.melterio.sdk.audio.media

import android.net.Uri

interface PlaybackListener {

    fun onStart(uri: Uri?)

    fun onStop(uri:Uri?)

    fun onComplete(uri: Uri?)


}

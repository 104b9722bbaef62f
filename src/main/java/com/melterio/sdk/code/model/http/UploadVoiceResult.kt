package com.melterio.sdk.code.model.http

import java.io.Serializable

/**
 * Answer of a voice upload: where the file is served.
 */
class UploadVoiceResult : Serializable {
    var url: String? = null
}

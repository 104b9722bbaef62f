/*
 * Sender message wrapping an ImageMsgContent under the img key, null when it is absent.
 */
package com.melterio.sdk.code.model.msg

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ImageMsgModel : SenderMsgModel(), Serializable {
    @SerializedName("img")
    var img: ImageMsgContent? = null
}

/*
 * Platform payload nested in BindRoomModel; equality uses only platform.
 */
package com.melterio.sdk.code.model.msg

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DataModel(
        @SerializedName("platform")
        var platform: String?) : IMBaseModel(), Serializable

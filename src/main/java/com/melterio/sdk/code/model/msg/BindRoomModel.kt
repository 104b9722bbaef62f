/*
 * Bind message whose type defaults to "bind" and whose data carries a DataModel.
 */
package com.melterio.sdk.code.model.msg

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * As a data class, equals and hashCode compare only data and type.
 */
data class BindRoomModel(
        @SerializedName("data")
        var data: DataModel?,
        @SerializedName("type")
        var type: String = "bind") : IMBaseModel(), Serializable

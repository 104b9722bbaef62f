/*
 * Read-only holder of from_uid and room_id from a response; Gson fills both through reflection
 * even though they are val.
 */
package com.melterio.sdk.code.model.http

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CreateRoomResult : Serializable {

    @SerializedName("from_uid")
    val fromUid: String? = null
    @SerializedName("room_id")
    val roomId: String? = null

}

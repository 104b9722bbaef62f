/*
 * Adds the sender from_user and an isSelf flag, which defaults to true, to message models built on
 * it.
 */
package com.melterio.sdk.code.model.msg

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

open class IMBaseModel : BaseMsgContent(), Serializable {
    @SerializedName("from_user")
    @Expose
    var fromUser: RoomUserModel? = null
    var isSelf = true
}

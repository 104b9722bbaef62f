/*
 * Request carrying the prevId message cursor, serialized by Gson as prev_id.
 */
package com.melterio.sdk.socket.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class MsgListRequestModel(prevId: Int) : Serializable {
    @SerializedName("prev_id")
    @Expose
    var prevId: Int = 0

    init {
        this.prevId = prevId
    }

    /**
     * Wraps prevId in quotes though it is an Int, e.g. prevId 5 gives MsgList{prevId='5'}.
     */
    override fun toString(): String {
        return "MsgList{" +
                "prevId='" + prevId + '\'' +
                '}'
    }

    companion object {
        private const val serialVersionUID = 4178196152054884056L
    }

}

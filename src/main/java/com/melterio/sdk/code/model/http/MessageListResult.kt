/*
 * One entry of a message list, with title, text, icon, creation time and flags. Two derived
 * properties turn the integer flags into booleans, and a nested actioncontent.data.uid path
 * carries the related user id.
 */
package com.melterio.sdk.code.model.http

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class MessageListResult : Serializable {

    val title: String? = null
    val text: String? = null
    val icon: String? = null
    val actioncontent: Actioncontent? = null
    @SerializedName("create_time")
    val createTime: Long = 0
    @SerializedName("interactive_type")
    val interactiveType: Int = 0
    @SerializedName("is_top")
    val isTop: Int = 0

    /**
     * Only is_top equal to 1 counts as topped; 0, the default when the key is missing, does not.
     */
    val isTopped: Boolean
        get() = isTop == 1

    /**
     * interactive_type 0, also the default when absent, marks a chat entry.
     */
    val isChat: Boolean
        get() = this.interactiveType == 0

    /**
     * Any level of actioncontent.data.uid may be null.
     */
    class Actioncontent : Serializable {

        val data: Data? = null

        class Data : Serializable {

            val uid: String? = null
        }
    }
}

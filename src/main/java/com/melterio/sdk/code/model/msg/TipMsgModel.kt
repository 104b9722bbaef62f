/*
 * Models a tip chat message on SenderMsgModel. Gson fills content, link and actions from keys with
 * the same names. Each ActionModel holds type and action strings, an unparsed "actioncontent"
 * payload of any JSON shape, and two dig_point strings.
 */
package com.melterio.sdk.code.model.msg

import com.google.gson.JsonElement
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TipMsgModel : SenderMsgModel(), Serializable {
    var content: String? = null

    // link":["店铺","击活"]
    var link: List<String>? = null
    var actions: List<ActionModel>? = null


     /**
      * As an inner class, each instance keeps a reference to its enclosing TipMsgModel.
      */
     inner class ActionModel : Serializable {
        @Expose
        var type: String? = null

        @Expose
        var action: String? = null

        @Expose
        @SerializedName(value = "actioncontent")
        var actionContent: JsonElement? = null

        @SerializedName(value = "dig_point_label")
        var digPointLabel: String? = null

        @SerializedName(value = "dig_point_event")
        var digPointEvent: String? = null
    }

    companion object {
        /**
         * serialVersionUID
         */
        private const val serialVersionUID = -9060817558956236045L
    }
}

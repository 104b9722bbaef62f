package com.melterio.sdk.code.model.http

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A page of a list answer: data.list holds the rows; a missing list reads as empty.
 */
class HttpListModel<T> : Serializable {
    @SerializedName("list")
    var list: ArrayList<T> = ArrayList()
}

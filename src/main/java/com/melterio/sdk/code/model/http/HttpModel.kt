/*
 * Generic envelope for an HTTP response: Gson fills code, msg and a typed data payload, and
 * success() judges the outcome from code alone. Callers check success() before trusting data, then
 * use errMsg() or isMsgNull to report failures.
 */
package com.melterio.sdk.code.model.http

import android.text.TextUtils
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * http请求返回的基本数据
 *
 * code 为 200 或 1 时表示成功
 *
 *
 * 通过msg来获取消息内容msg
 *
 *
 * 通过data来获取子类的泛型对象
 *
 */
class HttpModel<T> : Serializable {

    @Expose
    @SerializedName("code")
    var code: Int = 0
    @Expose
    @SerializedName(value = "msg", alternate = ["message"])
    var msg: String? = null
    @Expose
    @SerializedName("data")
    var data: T? = null


    constructor() {}

    constructor(code: Int, msg: String?, data: T) {
        this.code = code
        this.msg = msg
        this.data = data
    }

    /**
     * Builds a message-only envelope; code stays 0, so success() returns false.
     */
    constructor(msg: String?) {
        this.msg = msg
    }


    fun errMsg(): String {
        // For example, code 500 with msg "busy" gives "500:busy", and a null msg prints as "null".
        return "$code:$msg"
    }

    val isMsgNull: Boolean
        get() = TextUtils.isEmpty(msg)

    fun success(): Boolean {
        // Only 200 and 1 count as success; the default 0 does not.
        return this.code == 200 || this.code == 1
    }


    /**
     * data is left out, so logs show only code and msg.
     */
    override fun toString(): String {
        return "HttpModel{" +
                "code='" + code + '\''.toString() +
                ", msg='" + msg + '\''.toString() +
                '}'.toString()
    }

    companion object {

        private const val serialVersionUID = -4384738898910863263L
    }

}

/*
 * Generic socket response envelope: type echoes the client's operation, code and msg report the
 * outcome, and data holds a payload of type T.
 */
package com.melterio.sdk.socket.model

import java.io.Serializable

class WssResponseModel<T>: Serializable {
    // 表示对上一条消息的响应的结果, 一般是：
    // ok: 表示operation成功
    // fail: 失败
    //表示这个response是针对哪个操作的响应的，一般服务端几乎不用，客户端在发送消息的时候设置
    //如果客户端在发送消息的时候，会将这个字段设置对应的操作，服务端会原样带回
    //也就是说，客户端只有在发送消息的时候需要设置这个字段，服务端不用设置
    var type: String? = null
    // ok: 00000 表示operation成功
    // fail: 00105 订单已结束,如果code是这个值，则需要退出
    var code: String? = null
    var msg: String? = null
    // 是具体的内容，一般json格式
    var data:T? = null

    /**
     * Output looks like WssResponseModel{type='t', code='00000', msg='m', data=...}; the
     * toString() calls on quote characters only turn them into strings.
     */
    override fun toString(): String {
        return "WssResponseModel{" +
                "type='" + type + '\''.toString() +
                ", code='" + code + '\''.toString() +
                ", msg='" + msg + '\''.toString() +
                ", data=" + data +
                '}'.toString()
    }

    companion object {
        private const val serialVersionUID = 5382521170980030619L
    }
}

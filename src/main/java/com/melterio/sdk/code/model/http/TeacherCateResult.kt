package com.melterio.sdk.code.model.http

import java.io.Serializable

/**
 * Teacher categories.
 */
class TeacherCateResult : Serializable {
    var list: List<Cate>? = null

    class Cate : Serializable {
        var id: String? = null
        var name: String? = null
    }
}

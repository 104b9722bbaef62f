package com.melterio.sdk.code.model.http

import java.io.Serializable

/**
 * One reward amount offered to the user; select marks the chosen row (local state).
 */
class RewardResult : Serializable {
    var coin: String = ""
    @Transient
    var select: Boolean = false

    val isSelect: Boolean
        get() = select
}

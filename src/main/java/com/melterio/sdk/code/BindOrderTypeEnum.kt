package com.melterio.sdk.code

/**
 * Kind of order that is bound to a chat room through the ORDER socket command
 * (BindPayOrderModel.type), so the room can show what the user is paying for.
 */
enum class BindOrderTypeEnum(val code: Int) {
    /** A reward (tip) paid to the teacher from RewardActivity. */
    REWARD(2)
}

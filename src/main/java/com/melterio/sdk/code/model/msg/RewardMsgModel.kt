/*
 * Reward message with two routes to the amount: a nested reward object and a top-level amount
 * string.
 */
package com.melterio.sdk.code.model.msg

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class RewardMsgModel : SenderMsgModel(), Serializable {
    @SerializedName("reward")
    @Expose
    var reward: RewardMsg? = null

    /**
     * Either reward_amount or amount fills rewardAmount, which is separate from reward.amount.
     */
    @SerializedName(value = "reward_amount", alternate = ["amount"])
    @Expose
    var rewardAmount: String? = null

    /**
     * It is declared inner, so each RewardMsg is tied to an enclosing RewardMsgModel.
     */
    inner class RewardMsg : Serializable {
        @SerializedName("amount")
        @Expose
        var amount: String? = null
    }

    companion object {
        private const val serialVersionUID = -4372111266877925373L
    }
}

/*
 * Gson-mapped message model holding the last consulted service, a list of recommended services and
 * an expiry time. The nested Service and LastService entries implement Serializable, so they can
 * be serialized along with the outer model.
 */
package com.melterio.sdk.code.model.wss

import com.google.gson.annotations.SerializedName
import com.melterio.sdk.code.model.msg.SenderMsgModel
import java.io.Serializable

class SendMsghighServiceInfoModel : SenderMsgModel() {
    /**
     * 上次咨询服务
     */

    @SerializedName("last_service")
    var lastService: LastService? = null


    /**
     * 推荐服务
     */

    @SerializedName("service_list")
    var serviceList: List<Service>? = null

    /**
     * One recommended service; every field is nullable because any key may be missing from the
     * payload.
     */
    class Service : Serializable {
        // 房间号
        @SerializedName("room_id")
        var roomId: String? = null

        // 服务描述
        @SerializedName("service_intro")
        var serviceIntro: String? = null



        @SerializedName("service_name")
        var serviceName: String? = null

        // 客服id
        @SerializedName("service_id")
        var serviceId: String? = null
    }

    class LastService : Serializable {

        // 房间号
        @SerializedName("room_id")
        var roomId: String? = null

        // 服务描述
        @SerializedName("service_intro")
        var serviceIntro: String? = null


        /**
         * LastService reads its identifier from the key "id", while Service reads it from
         * "service_id", so the two JSON shapes differ here.
         */
        @SerializedName("id")
        var id: String? = null


        @SerializedName("service_name")
        var serviceName: String? = null


        /**
         * A fixed serialVersionUID keeps serialized LastService objects readable across builds as
         * long as the fields stay compatible.
         */
        companion object {
            private const val serialVersionUID = 6018980858923366354L
        }
    }

    /**
     * 过期时间
     */

    @SerializedName("service_end_at")
    var serviceEndAt:Long = 0

    companion object {
        private const val serialVersionUID = 627313197411516687L
    }
}

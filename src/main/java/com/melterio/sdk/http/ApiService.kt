/*
 * Declares the gateway's HTTP endpoints for Retrofit, which builds the implementation when
 * RetrofitFactory.getService is given this interface. Every method is a suspend call whose JSON
 * body is decoded into HttpModel, and paged endpoints nest HttpListModel inside it. GET endpoints
 * pass their arguments as query parameters, form POSTs as url-encoded fields, and uploads as
 * multipart parts.
 */
package com.melterio.sdk.http

import com.melterio.sdk.code.model.http.ChangeLoginResult
import com.melterio.sdk.code.model.http.CreateOrderResult
import com.melterio.sdk.code.model.http.CreateRoomResult
import com.melterio.sdk.code.model.http.EvaluateResult
import com.melterio.sdk.code.model.http.HttpListModel
import com.melterio.sdk.code.model.http.HttpModel
import com.melterio.sdk.code.model.http.Images
import com.melterio.sdk.code.model.http.MessageListResult
import com.melterio.sdk.code.model.http.OrderResult
import com.melterio.sdk.code.model.http.RankResult
import com.melterio.sdk.code.model.http.RecordResult
import com.melterio.sdk.code.model.http.RewardResult
import com.melterio.sdk.code.model.http.ServerPriceResult
import com.melterio.sdk.code.model.http.TeacherCateResult
import com.melterio.sdk.code.model.http.TeacherListResult
import com.melterio.sdk.code.model.http.TeacherServiceResult
import com.melterio.sdk.code.model.http.UploadVoiceResult
import com.melterio.sdk.code.model.http.User
import com.melterio.sdk.code.ui.teainfo.model.TeacherSeniorityModel
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Each path starts with "/", so Retrofit resolves it against the host root of the base URL rather
 * than below any path the base URL carries.
 */
interface ApiService {

    //获取老师分类
    @GET("/v1/wds/category")
    suspend fun getTeacherCate(@Query("size") size: Int): HttpModel<TeacherCateResult>

    /**
     * All six filters are required query parameters, and each Int is sent as its decimal text.
     */
    @GET("/v1/high/service/area/teacher")
    suspend fun getTeacherList(
        @Query("high_cate_id") highCateId: String,
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("attr") attr: Int,
        @Query("sex") sex: Int,
        @Query("way") way: Int
    ): HttpModel<HttpListModel<TeacherListResult>>

    /**
     * A Kotlin caller that omits size sends size=10 in the query; the default is not left to the
     * server.
     */
    @GET("/v1/teacher/evaluate/list")
    suspend fun getEvaluateList(@Query("uid") uid: String, @Query("page") page: Int, @Query("size") size: Int = 10): HttpModel<HttpListModel<EvaluateResult>>

    @GET("/v1/teacher/serve")
    suspend fun getTeacherServerList(@Query("uid") uid: String): HttpModel<HttpListModel<TeacherServiceResult>>

    @GET("/v1/high/service/price")
    suspend fun getTeacherServerPrice(@Query("service_id") serviceId: String, @Query("teacher_id") teacherId: String): HttpModel<ServerPriceResult>

    /**
     * The three values go into a url-encoded form body as service_id, teacher_uid and confirm,
     * with confirm passed through as text.
     */
    @POST("/v1/order/consultant")
    @FormUrlEncoded
    suspend fun createOrder(@Field("service_id") serviceId: String, @Field("teacher_uid") teacherUid: String, @Field("confirm") confirm: String): HttpModel<CreateOrderResult>

    /**
     * Shares its path with getRecordList, which adds a to_uid filter and has no default size.
     */
    @GET("/v1/consultant/lists")
    suspend fun getOrderList(@Query("page") page: Int, @Query("size") size: Int = 10): HttpModel<HttpListModel<OrderResult>>

    /**
     * The payload is decoded as an untyped list, so callers can rely only on the HttpModel
     * wrapper.
     */
    @POST("/v1/consultant/del")
    @FormUrlEncoded
    suspend fun delRoom(@Field("room_id") roomId: String): HttpModel<List<Any>>

    @POST("/v1/order/reward")
    @FormUrlEncoded
    suspend fun reward(@Field("teacher_uid") teacherUid: String,  @Field("amount") amount: String,  @Field("confirm") confirm: String): HttpModel<CreateOrderResult>

    @GET("/v1/teacher/star_seniority")
    suspend fun teacherSeniority(@Query("teacher_uid") teacherUid: String): HttpModel<TeacherSeniorityModel>

    @GET("/v1/search/teacher")
    suspend fun searchTeacherList(@Query("key_word") keyWord: String, @Query("page") page: Int, @Query("size") size: Int = 10): HttpModel<HttpListModel<TeacherListResult.TeacherBean>>

    @GET("/v1/coin/server/rewardlist")
    suspend fun getRewardList(): HttpModel<HttpListModel<RewardResult>>

    @GET("/v1/wds/teacher/leaderboard")
    suspend fun teacherRankList(@Query("type") type: String, @Query("size") size: Int = 10): HttpModel<RankResult>

    @GET("/v2/freechat/lists")
    suspend fun getMessageList(@Query("page") page: Int, @Query("size") size: Int): HttpModel<HttpListModel<MessageListResult>>

    @POST("/v1/freechat/set")
    @FormUrlEncoded
    suspend fun setTop(@Field("room_id") roomId: String, @Field("is_top") isTop: Int): HttpModel<List<Any>>

    @POST("/v1/freechat/delete")
    @FormUrlEncoded
    suspend fun delChat(@Field("room_id") roomId: String): HttpModel<List<Any>>

    @GET("/v1/consultant/lists")
    suspend fun getRecordList(@Query("to_uid") toUid: String, @Query("page") page: Int, @Query("size") size: Int): HttpModel<HttpListModel<RecordResult>>

    /**
     * source is sent as teacher_index when the caller omits it.
     */
    @GET("/v2/user/detail")
    suspend fun teaInfo(@Query("uid") uid: String, @Query("source") source: String = "teacher_index"): HttpModel<User>

    @POST("/v1/freechat/create")
    @FormUrlEncoded
    suspend fun createRoom(@Field("answer_uid") answerUid: String): HttpModel<CreateRoomResult>

    @POST("/v1/upload/image")
    @Multipart
    suspend fun upLoadImage(
        @Part images: MutableList<MultipartBody.Part>,
        @Part("filename") filename: RequestBody,
        @Part("image_tag") image_tag: RequestBody
    ): HttpModel<Images>

    /**
     * Has the same multipart shape as upLoadImage: the voice parts are prebuilt, while time, type
     * and the room id (sent as chat_room_id) are named parts.
     */
    @POST("/v1/upload/voice")
    @Multipart
    suspend fun upLoadVoice(
        @Part voiceFile: MutableList<MultipartBody.Part>,
        @Part("filename") filename: RequestBody,
        @Part("time")time: RequestBody,
        @Part("type")type: RequestBody,
        @Part("chat_room_id")roomId: RequestBody,
    ): HttpModel<UploadVoiceResult>

    @POST
    @FormUrlEncoded
    suspend fun changLogin(@Url url: String, @Field("token") token: String, @Field("platform") platform: String, @Field("channel")channel: String): HttpModel<ChangeLoginResult>
}

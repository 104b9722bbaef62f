/*
 * Wraps server calls for rewards, teacher services, prices, orders and rooms. Each public method
 * runs its request inside launch. The resulting HttpModel is then either stored in one of the
 * MutableLiveData fields for observers or, for reward, passed to the caller's callback. Every
 * request goes through getApiService, which hands out a lazily created ApiService, so the service
 * is built on first use and shared afterwards.
 */
package com.melterio.sdk.code.viewModel

import androidx.lifecycle.MutableLiveData
import com.melterio.sdk.code.model.http.CreateOrderResult
import com.melterio.sdk.code.model.http.CreateRoomResult
import com.melterio.sdk.code.model.http.HttpListModel
import com.melterio.sdk.code.model.http.HttpModel
import com.melterio.sdk.code.model.http.RewardResult
import com.melterio.sdk.code.model.http.ServerPriceResult
import com.melterio.sdk.code.model.http.TeacherServiceResult
import com.melterio.sdk.http.ApiService

class ChatViewModel : BaseViewModel() {


    /**
     * Built by getService on the first access and then reused for every request this view model
     * makes.
     */
    private val service:ApiService by lazy {
        getService(ApiService::class.java)
    }

    /**
     * Observers of these fields receive each new response, and a later call to the same method
     * replaces the previous value.
     */
    val createRoomResult: MutableLiveData<HttpModel<CreateRoomResult>> = MutableLiveData<HttpModel<CreateRoomResult>>()
    val serverPriceResult:MutableLiveData<HttpModel<ServerPriceResult>> = MutableLiveData<HttpModel<ServerPriceResult>>()
    val createOrderResult:MutableLiveData<HttpModel<CreateOrderResult>> = MutableLiveData<HttpModel<CreateOrderResult>>()
    val teacherServerResult:MutableLiveData<HttpModel<HttpListModel<TeacherServiceResult>>> = MutableLiveData<HttpModel<HttpListModel<TeacherServiceResult>>>()
    val rewardListResult:MutableLiveData<HttpModel<HttpListModel<RewardResult>>> = MutableLiveData<HttpModel<HttpListModel<RewardResult>>>()


    /**
     * 打赏老师列表
     */
    fun getRewardList(){
        launch {
            val response = request { getApiService().getRewardList() }
            // Assigning value directly requires the main thread, so this relies on launch running
            // the block there.
            rewardListResult.value = response
        }
    }

    /**
     * 响应打赏
     * @param teacher_uid 老师的uid
     * @param amount 金额
     */
    fun reward(teacher_uid: String, amount: String,callBack:(HttpModel<CreateOrderResult>) -> Unit) {
        // Unlike the other calls, the result goes only to callBack and is not stored in any
        // LiveData field, so observers of this view model never see it.
        launch {
            // The third argument is fixed as "1"; createOrder passes the same constant.
            val response = request { getApiService().reward(teacher_uid,amount,"1") }
            callBack(response)
        }
    }

    fun getTeacherServerList(answerUid:String) {
        launch {
            val response = request { getApiService().getTeacherServerList(answerUid) }
            teacherServerResult.value = response
        }
    }

    fun createOrder(service_id:String,teacher_id:String){
        launch {
            val response = request { getApiService().createOrder(service_id,teacher_id,"1") }
            createOrderResult.value = response
        }
    }

    fun createRoom(answerUid: String){
        launch {
            val response = request { getApiService().createRoom(answerUid) }
            createRoomResult.value = response
        }
    }

    /**
     * 获取老师服务价格
     */
    fun getTeacherServerPrice(service_id:String,teacher_id:String) {
        launch {
            val response = request { getApiService().getTeacherServerPrice(service_id,teacher_id) }
            serverPriceResult.value = response
        }
    }

    /**
     * Accessor for the lazy service; its first call triggers creation of the ApiService.
     */
    private fun getApiService():ApiService{
        return service
    }


}

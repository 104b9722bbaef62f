/*
 * Fetches paged order lists and deletes rooms through ApiService inside BaseViewModel's launch and
 * request helpers; order pages are published to shared LiveData, while deletion results go to a
 * caller-supplied callback.
 */
package com.melterio.sdk.code.viewModel

import androidx.lifecycle.MutableLiveData
import com.melterio.sdk.code.model.http.HttpListModel
import com.melterio.sdk.code.model.http.HttpModel
import com.melterio.sdk.code.model.http.OrderResult
import com.melterio.sdk.http.ApiService

class OrderViewModel :BaseViewModel(){
    private val httpService: ApiService by lazy {
        getService(ApiService::class.java)
    }

    private val orderList = MutableLiveData<HttpModel<HttpListModel<OrderResult>>>()

    /**
     * Returns the same holder each paged call overwrites, so observers see only the latest page.
     */
    fun getOrderList() = orderList

    fun getOrderList(page: Int) {
        launch {
            val resData =request { httpService.getOrderList(page)}
            orderList.setValue(resData)
        }
    }


     fun delRoom(  room_id: String ,  callBack: (data: HttpModel<List<Any>>?) -> Unit){
         launch {
             val resData =request { httpService.delRoom(room_id)}
             // The result may be null, as the callback's parameter type allows.
             callBack.invoke(resData)
         }
    }
}

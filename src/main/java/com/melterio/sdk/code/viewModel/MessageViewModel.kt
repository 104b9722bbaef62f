/*
 * Fetches message-list and chat-history pages from ApiService and pins, unpins or deletes
 * conversations, each inside launch with the service call wrapped in request. List pages are
 * published through the two LiveData fields, so observers see only the latest page, while pin and
 * delete results go straight to the caller's callback.
 */
package com.melterio.sdk.code.viewModel

import androidx.lifecycle.MutableLiveData
import com.melterio.sdk.code.model.http.HttpListModel
import com.melterio.sdk.code.model.http.HttpModel
import com.melterio.sdk.code.model.http.MessageListResult
import com.melterio.sdk.code.model.http.RecordResult
import com.melterio.sdk.http.ApiService

class MessageViewModel : BaseViewModel() {

    val messageListResult=  MutableLiveData<HttpModel<HttpListModel<MessageListResult>>>()

    val recordResult = MutableLiveData<HttpModel<HttpListModel<RecordResult>>>()

    /**
     * The service is created on first use and then reused by every call.
     */
    private val serviceLazy by lazy { getService(ApiService::class.java) }

    private fun obtainService(): ApiService = serviceLazy

    fun getList(page: Int) {
        launch {
            val data = request {
                // Page size is fixed at 20; the page number is passed through unchanged.
                obtainService().getMessageList(page, 20)
            }
            messageListResult.value = data
        }
    }


    //取消置顶、置顶
    fun setTop(room_id: String, is_top: Int,callBack:(model:HttpModel<List<Any>>) -> Unit) {
        launch {
            val data = request {
                obtainService().setTop(room_id, is_top)
            }
            // The result goes to this caller only, not into a LiveData field.
            callBack (data)

        }
    }

    //删除会话
    fun  delRecord(room_id: String,callBack: (model:HttpModel<List<Any>>) -> Unit) {
        launch {
            val data = request {
                obtainService().delChat(room_id)
            }
            callBack(data)

        }
    }


    //历史记录
    fun getRecordList(id: String, page: Int) {

        launch {
            val data = request {
                // Uses the same fixed page size of 20 as getList.
                obtainService().getRecordList(id, page, 20)
            }
            recordResult.value = data
        }
    }

}

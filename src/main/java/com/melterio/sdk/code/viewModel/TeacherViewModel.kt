/*
 * Loads teacher data from ApiService and publishes each result on its own MutableLiveData. Every
 * fetch method wraps one ApiService call in request inside launch and assigns the outcome;
 * observers read it through the matching getter, and a later call replaces the earlier value.
 */
package com.melterio.sdk.code.viewModel

import androidx.lifecycle.MutableLiveData
import com.melterio.sdk.code.model.http.EvaluateResult
import com.melterio.sdk.code.model.http.HttpListModel
import com.melterio.sdk.code.model.http.HttpModel
import com.melterio.sdk.code.model.http.RankResult
import com.melterio.sdk.code.model.http.TeacherCateResult
import com.melterio.sdk.code.model.http.TeacherListResult
import com.melterio.sdk.http.ApiService

class TeacherViewModel : BaseViewModel() {
    private val teacherCateList = MutableLiveData<HttpModel<TeacherCateResult>>()
    fun getTeacherCateList() = teacherCateList
    private val teacherList = MutableLiveData<HttpModel<HttpListModel<TeacherListResult>>>()
    fun getTeacherList() = teacherList
    private val evaluateList = MutableLiveData<HttpModel<HttpListModel<EvaluateResult>>>()
    /**
     * The no-argument getEvaluateList returns the LiveData, while the two-argument overload below
     * starts the fetch.
     */
    fun getEvaluateList() = evaluateList
    private val searchList = MutableLiveData<HttpModel<HttpListModel<TeacherListResult.TeacherBean>>>()
    fun getSearchList() = searchList
    private val rankTeacherList = MutableLiveData<HttpModel<RankResult>>()
    fun getRankTeacherList() = rankTeacherList
    /**
     * lazy delays getService until the first httpService call and then reuses that same instance.
     */
    private val service = lazy { getService(ApiService::class.java) }
    private fun httpService() = service.value

    fun getCateList() {
        launch {
            teacherCateList.value = request { httpService().getTeacherCate(10) }
        }
    }

    fun searchTeacherList(keyWord: String, page: Int) {
        launch {
            // Search results go to searchList, separate from teacherList, so a search never
            // overwrites the category listing.
            searchList.value = request { httpService().searchTeacherList(keyWord, page) }
        }
    }

    fun getRankList(type: String, size: Int) {
        launch {
            rankTeacherList.value = request { httpService().teacherRankList(type, size) }
        }
    }


    fun getEvaluateList(uid: String, page: Int) {
        launch {
            evaluateList.value = request { httpService().getEvaluateList(uid, page) }
        }
    }

    fun getTeacherList(high_cate_id: String, page: Int) {
        launch {
            teacherList.value = request {
                // Only high_cate_id and page vary; the remaining arguments are fixed for every
                // call.
                httpService().getTeacherList(high_cate_id, page, 10, 0, 0, 0)
            }
        }
    }

}

/*
 * Loads the data for one teacher's page by uid. getTeaInfo starts four service requests inside
 * launch, awaits each one and publishes it to its own LiveData field for observers. The service
 * comes lazily from getService.
 */
package com.melterio.sdk.code.viewModel

import androidx.lifecycle.MutableLiveData
import com.melterio.sdk.code.model.http.EvaluateResult
import com.melterio.sdk.code.model.http.HttpListModel
import com.melterio.sdk.code.model.http.HttpModel
import com.melterio.sdk.code.model.http.TeacherServiceResult
import com.melterio.sdk.code.model.http.User
import com.melterio.sdk.code.ui.teainfo.model.TeacherSeniorityModel
import com.melterio.sdk.http.ApiService

class TeaInfoViewModel : BaseViewModel() {
    /**
     * Resolved on first access and reused on every later call through httpService.
     */
    private val serviceLazy by lazy {
        getService(ApiService::class.java)
    }
    private val httpService: ApiService
        get() = serviceLazy
    val teaInfoResult: MutableLiveData<HttpModel<User>> = MutableLiveData()
    val teaSeniorityResult: MutableLiveData<HttpModel<TeacherSeniorityModel>> = MutableLiveData()
    val teacherServerResult: MutableLiveData<HttpModel<HttpListModel<TeacherServiceResult>>> = MutableLiveData()
    val evaluateResult: MutableLiveData<HttpModel<HttpListModel<EvaluateResult>>> = MutableLiveData()

    fun getTeaInfo(uid: String) {
        launch {
            // All four requests run in parallel through BaseViewModel.async
            val teaInfo = async { httpService.teaInfo(uid) }
            val teaSeniority = async { httpService.teacherSeniority(uid) }
            val teacherServer = async { httpService.getTeacherServerList(uid) }
            val evaluate = async { httpService.getEvaluateList(uid, 1, 6) }
            // The awaits run in order, so a slow teaInfo request holds back publishing the other
            // three. LiveData.setValue must run on the main thread, so launch has to dispatch
            // there.
            teaInfoResult.setValue(teaInfo.await())
            teaSeniorityResult.setValue(teaSeniority.await())
            // evaluateResult is set before teacherServerResult, so observers see evaluations
            // first.
            evaluateResult.setValue(evaluate.await())
            teacherServerResult.setValue(teacherServer.await())
        }
    }
}

package com.melterio.sdk.code.ui.teainfo.model

import com.melterio.sdk.code.model.http.EvaluateResult
import com.melterio.sdk.code.model.http.TeacherServiceResult
import com.melterio.sdk.code.model.http.User

/**
 * 老师个人详情model
 */
class TeacherProfileModel(val user: User, val services: List<TeacherServiceResult>, val evaluates: List<EvaluateResult>)

package com.velviria.service.melterio

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.melterio.sdk.code.model.http.RankResult

/**
 * The teacher-chat (MelteRio) service as the app sees it; the app sets its implementation into
 * [com.velviria.service.ServiceManager].
 */
interface MelteRioService {
    fun init(context: Context)

    fun initMelteRio(useTestUrl: Boolean)

    fun loginMelteRio(activity: FragmentActivity)

    fun logoutMelteRio()

    /**
     * The teacher leaderboard, delivered to callback while lifecycleOwner is active.
     */
    fun getMelteRioTeacher(lifecycleOwner: LifecycleOwner, callback: (RankResult?) -> Unit)

    fun goChat(activity: Activity, tid: String)

    fun goMessageList(activity: Activity)

    fun goOrderList(activity: Activity)

    fun goSearchTeacherList(activity: Activity)

    fun goTeacherHome(activity: Activity, tid: String)

    fun goTeacherList(activity: Activity)
}

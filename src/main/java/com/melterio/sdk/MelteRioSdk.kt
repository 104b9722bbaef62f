/*
 * Exposes the SDK's entry points as one singleton: a host app calls init once to store its
 * callback and context, then calls the go methods, which start SDK screens and pass ids or a url
 * as Intent extras. The message list, order list, teacher home page and chat first check
 * LoginSession; when logged out they hand the activity to the callback's gotoLogin instead.
 * Search, teacher list and web pages open without that check. login exchanges a host token through
 * LoginViewModel and stores the returned token and user id in LoginSession, and logout delegates
 * to LoginSession.logout.
 */
package com.melterio.sdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.melterio.sdk.code.ui.ChatWebActivity
import com.melterio.sdk.code.ui.SearchTeacherActivity
import com.melterio.sdk.code.ui.chat.ChatActivity
import com.melterio.sdk.code.ui.list.MessageListActivity
import com.melterio.sdk.code.ui.list.OrderListActivity
import com.melterio.sdk.code.ui.list.TeacherListActivity
import com.melterio.sdk.code.ui.teainfo.TeaHomePageActivity
import com.melterio.sdk.code.viewModel.LoginViewModel
import com.melterio.sdk.ui.AppContextHolder
import com.melterio.sdk.ui.isNull
import com.melterio.sdk.ui2.LoginSession

object MelteRioSdk {
    /**
     * Public and mutable, so a host can also replace or clear the callback after init.
     */
    var melteRioEvent: SdkCallback? = null

    /**
     * Holds the callback and context for the life of the process; without init, the login-gated
     * entries do nothing when logged out because melteRioEvent is null.
     */
    fun init(context: Context, melteRioEvent: SdkCallback) {
        this.melteRioEvent = melteRioEvent
        AppContextHolder.get().attachContext(context)
    }

    fun goMessageList(activity: Activity) {
        if (LoginSession.isLogin()) {
            activity.startActivity(Intent(activity, MessageListActivity::class.java))
        } else {
            melteRioEvent?.gotoLogin(activity)
        }
    }

    fun goOrderList(activity: Activity) {
        if (LoginSession.isLogin()) {
            activity.startActivity(Intent(activity, OrderListActivity::class.java))
        } else {
            melteRioEvent?.gotoLogin(activity)
        }
    }

    fun goSearchTeacherList(activity: Activity) {
        activity.startActivity(Intent(activity, SearchTeacherActivity::class.java))
    }

    fun goTeacherList(activity: Activity) {
        activity.startActivity(Intent(activity, TeacherListActivity::class.java))
    }

    fun goTeacherHome(activity: Activity, uid: String) {
        if (LoginSession.isLogin()) {
            val intent: Intent = Intent(activity, TeaHomePageActivity::class.java)
            // The key is TEACHER_UID, unlike the lowercase uid key that goChat uses, so the
            // receiving screen must read this exact name.
            intent.putExtra("TEACHER_UID", uid)
            activity.startActivity(intent)
        } else {
            melteRioEvent?.gotoLogin(activity)
        }
    }

    fun goChat(activity: Activity, uid: String) {
        if (LoginSession.isLogin()) {
            val intent = Intent(activity, ChatActivity::class.java)
            intent.putExtra("uid", uid)
            // With CLEAR_TOP, if a ChatActivity is already in the task, the activities above it
            // are finished and the chat is reached there rather than stacked on top.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            activity.startActivity(intent)
        } else {
            melteRioEvent?.gotoLogin(activity)
        }
    }

    fun goWeb(activity: Activity, url : String) {
        val intent = Intent(activity, ChatWebActivity::class.java)
        intent.putExtra("url", url)
        activity.startActivity(intent)
    }

    fun login(activity: FragmentActivity, token : String?) {
        // A null or empty token returns at once, which is what makes the token!! below non-null.
        if (TextUtils.isEmpty(token)) {
            return
        }
        // The view model is created directly, not through a ViewModelProvider.
        val viewModel = LoginViewModel()
        viewModel.login(token!!) {
            // Only a successful result with non-null data is saved; otherwise nothing is stored
            // and the caller gets no signal.
            if (it.success() && !it.data.isNull()) {
                //保存登录信息
                LoginSession.saveToken(it.data!!.token!!)
                LoginSession.saveUserId(it.data!!.uid!!)
            }
        }
    }

    fun logout() {
        LoginSession.logout()
    }
}

/*
 * Stores the token and uid as strings through SharedPrefsStore. The user counts as logged in only
 * when both are non-empty, and logout writes empty strings instead of removing the keys.
 */
package com.melterio.sdk.ui2

/**
 * 登录态
 */
object LoginSession {
    fun saveToken(token: String) {
        SharedPrefsStore.putString("login_token", token)
    }

    fun saveUserId(uid: String) {
        SharedPrefsStore.putString("login_uid", uid)
    }

    fun getToken(): String {
        return SharedPrefsStore.getString("login_token")
    }

    fun getUid(): String {
        return SharedPrefsStore.getString("login_uid")
    }

    fun isLogin(): Boolean {
        return getToken().isNotEmpty() && getUid().isNotEmpty()
    }

    fun logout() {
        saveToken("")
        saveUserId("")
    }

}

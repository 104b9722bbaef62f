/*
 * Wraps the private "CHAT_SDK" preferences file for strings, ints and a saved keyboard height.
 * Every call needs context() to be non-null, or the !! throws. Writes use apply(), so they show in
 * memory at once and reach disk later.
 */
package com.melterio.sdk.ui2

import android.content.Context
import com.melterio.sdk.ui.AppContextHolder
import com.melterio.sdk.ui.context

object SharedPrefsStore {
    fun getInt(key: String): Int {
        return context()!!.getSharedPreferences("CHAT_SDK", Context.MODE_PRIVATE)
            .getInt(key, 0)
    }

    /**
     * 获取保存的键盘高度；小于屏幕高度的 1/5 时返回屏幕高度的 2/5。
     */
    fun getKeyBoardHeight(): Int {
        val keyboardHeight = getInt("keyboardHeight")
        // This holds one fifth of the screen height. Example: a 2000 px screen gives 400, so a
        // saved 0 returns 800 and a saved 700 returns 700.
        val screenHeight = DisplayUtils.getScreenHeight(AppContextHolder.get().context!!) / 5
        if (keyboardHeight < screenHeight) {
            return screenHeight * 2
        }
        return keyboardHeight
    }

    fun getString(key: String): String {
        val preferences =
            context()!!.getSharedPreferences("CHAT_SDK", Context.MODE_PRIVATE)
        return "${preferences.getString(key, "")}"
    }

    fun putInt(key: String, i: Int) {
        with(context()!!.getSharedPreferences("CHAT_SDK", Context.MODE_PRIVATE).edit()) {
            putInt(key, i)
            apply()
        }
    }

    fun putString(key: String, value: String) {
        with(context()!!.getSharedPreferences("CHAT_SDK", Context.MODE_PRIVATE).edit()) {
            putString(key, value)
            apply()
        }
    }

    fun saveKeyBoardHeight(top: Int): Unit {
        putInt("keyboardHeight", top)
    }
}

/*
 * Keeps one process-wide application Context that the view helpers read. attachContext must run
 * before any helper that needs a context; until then context is null and application throws.
 */
package com.melterio.sdk.ui

import android.app.Application
import android.content.Context

/**
 *文件名: acontext持有者
 */
class AppContextHolder private constructor()  {

    companion object {

        /**
         * Volatile so that a thread passing the unlocked null check sees a fully built instance.
         */
        @Volatile
        private var instance: AppContextHolder? = null

        fun get(): AppContextHolder {
            if (instance == null) {
                synchronized(AppContextHolder::class.java) {
                    if (instance == null) {
                        instance =
                            AppContextHolder()
                    }
                }
            }
            return instance!!
        }
    }

    var context: Context? = null
        private set

    fun attachContext(context: Context) {
        this.context = context.applicationContext
    }

    val application: Application
        get() = context!!.applicationContext as Application
}

package com.melterio.sdk.code.bus

import androidx.lifecycle.MutableLiveData

/**
 * Event bus of named LiveData channels: senders set a value on with(key), receivers observe the
 * same key. A channel is created on first use and kept for the process.
 */
class LiveDataBus private constructor() {

    private val bus = HashMap<String, MutableLiveData<Any>>()

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T> with(key: String, type: Class<T>): MutableLiveData<T> {
        return bus.getOrPut(key) { MutableLiveData() } as MutableLiveData<T>
    }

    fun with(key: String): MutableLiveData<Any> = with(key, Any::class.java)

    companion object {
        private val instance by lazy { LiveDataBus() }

        @JvmStatic
        fun get(): LiveDataBus = instance
    }
}

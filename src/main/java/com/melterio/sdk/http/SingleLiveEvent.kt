/*
 * Wraps each observer so it fires only while a pending flag raised by setValue is still set; the
 * first wrapper to clear the flag delivers the value, and the rest skip until the next set.
 */
package com.melterio.sdk.http

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 实现LiveData消息分发的封装类, 保证每条消息只会被分发到一个监听者上
 */

class SingleLiveEvent<T> : MutableLiveData<T> {
    private val pending = AtomicBoolean(false)

    constructor() : super()

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, Observer<T> {
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(it)
            }
        })
    }

    override fun setValue(value: T?) {
        pending.set(true)
        super.setValue(value)
    }

    /**
     * Used for cases where T is Void, to make calls cleaner.
     */
    fun call() {
        // Setting null still raises the flag, so observers receive exactly one null event.
        value = null
    }
}

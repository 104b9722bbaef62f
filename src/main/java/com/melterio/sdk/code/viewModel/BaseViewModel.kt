/*
 * Base ViewModel whose helpers run coroutines in viewModelScope and report failures to the view
 * through SingleLiveEvents, toasts and ChatLogger. launch runs a block in supervisorScope, posts
 * 200 to finallySignal when it returns normally, and passes uncaught exceptions to
 * CallbackErrorHandler. request runs an HTTP call on the IO dispatcher and reports unsuccessful
 * results on Main.
 */
package com.melterio.sdk.code.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melterio.sdk.code.model.http.HttpModel
import com.melterio.sdk.http.RetrofitFactory
import com.melterio.sdk.http.SingleLiveEvent
import com.melterio.sdk.ui.toast
import com.melterio.sdk.ui2.ChatLogger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.*

open class BaseViewModel : ViewModel() {
    // Created lazily on first access; error returns this same instance, so the handlers' writes
    // reach observers of error.
    internal val errorSignal: SingleLiveEvent<Throwable> by lazy { SingleLiveEvent() }
    internal val finallySignal: SingleLiveEvent<Int> by lazy { SingleLiveEvent() }

    fun <T> getService(service: Class<T>): T = RetrofitFactory.instance.getService(service)

    val error: SingleLiveEvent<Throwable> get() = errorSignal

    fun getFinally(): SingleLiveEvent<Int> = finallySignal

    fun launch(onError: ((Throwable) -> Unit)? = null, block: suspend CoroutineScope.() -> Unit) {
        // viewModelScope's own SupervisorJob keeps a failure here from cancelling its other work. The
        // handler receives any uncaught exception.
        viewModelScope.launch(CallbackErrorHandler(this, onError)) {
            // If the block throws, supervisorScope rethrows it and the next line is skipped, so
            // finallySignal fires only on normal completion.
            supervisorScope(block)
            // 200 signals that the launched block has finished
            finallySignal.value = 200
        }
    }

    /**
     * 用于处理异常，同时将异常转发给view层
     */
    private class CallbackErrorHandler(
        private val model: BaseViewModel,
        private val onError: ((Throwable) -> Unit)? = null
    ) : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        /**
         * Sets errorSignal before calling the caller's onError; the toast and log run only when
         * the exception has a message.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            model.errorSignal.value = exception
            onError?.invoke(exception)
            exception.message?.let {
                toast(it)
                ChatLogger.e(msg = model.tag() + it)
            }
        }
    }

    fun <T> async(block: suspend CoroutineScope.() -> HttpModel<T>): Deferred<HttpModel<T>> =
        viewModelScope.async(ErrorHandler(this), block = block)


    suspend fun <T> request(call: suspend () -> HttpModel<T>): HttpModel<T> {
        return withContext(Dispatchers.IO) {
            val model = call()
            // This resolves to the withContext scope's launch, not the member above; withContext
            // waits for it, so request returns only after this Main block has run. An unsuccessful
            // result sets error to null, not to an exception.
            launch(Dispatchers.Main) {
                if (!model.success()) {
                    error.value = null
                    toast(model.msg)
                    ChatLogger.e(msg = tag() + "errorCode=${model.code}   ${model.msg} ")
                }
            }
            model
        }
    }

    fun tag() = "-----------Retrofit------"

    /**
     * 用于函数内部异常处理，并转发给view层
     */
    private class ErrorHandler(private val model: BaseViewModel) :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            model.errorSignal.value = exception
            exception.message?.let {
                toast(it)
                ChatLogger.e(msg = model.tag() + it)
            }
        }
    }
}

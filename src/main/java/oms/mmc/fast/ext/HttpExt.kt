/*
 * Wraps eight HTTP verbs from OkGo as suspend extensions on BaseViewModel that return an Outcome
 * instead of throwing. Each function takes the same path: it moves to the IO dispatcher, builds
 * the OkGo request for its verb, attaches optional params and headers, and optionally turns on a
 * two-hour cache under the caller's key. It then installs the caller's converter, runs the call
 * synchronously, and resumes with either the converted body or the error. The functions share no
 * state, and each call builds its own request object. All configuration must be done before
 * adapt().execute(), which runs the request as configured at that point.
 */
package oms.mmc.fast.ext

import com.lzy.okgo.OkGo
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.convert.Converter
import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.HttpParams
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import oms.mmc.fast.vm.BaseViewModel
import oms.mmc.fast.vm.result.Outcome

/**
 * 进行DELETE请求
 *
 * 支持泛型，返回任意类型的数据
 * @receiver BaseViewModel
 * @param url String
 * @param params HttpParams?
 * @param header HttpHeaders?
 * @param isUseCache Boolean
 * @param cacheKey String
 * @param converter Converter<T>
 * @return Outcome<out T>
 */
suspend inline fun <reified T> BaseViewModel.deleteHttpModel(url: String,
                                         params: HttpParams?,
                                         header: HttpHeaders?,
                                         isUseCache: Boolean,
                                         cacheKey: String,
                                         converter: Converter<T>
): Outcome<out T> = withContext(Dispatchers.IO) {
    // Runs on an IO thread because execute() below blocks until the response has arrived and been
    // converted. Calling it on the main dispatcher would stall that thread.
    val request = OkGo.delete<T>(url)
    // Every branch of the block calls resume before the block returns, so the suspension finishes
    // synchronously. The wrapper only turns the blocking call into a suspend result.
    suspendCancellableCoroutine<Outcome<out T>> { continuation ->
        params?.let {
            request.params(it)
        }
        header?.let {
            request.headers(it)
        }
        // With IF_NONE_CACHE_REQUEST, an entry stored under cacheKey is served if one exists;
        // otherwise the network is used. When isUseCache is false, no cache key or time is set and
        // cacheKey is ignored.
        if (isUseCache) {
            request.cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
            request.cacheKey(cacheKey)
            // TimeUnit.HOURS.toMillis(2) gives 2 × 3,600,000 = 7,200,000 ms, the lifetime of an
            // entry written under this key.
            request.cacheTime(TimeUnit.HOURS.toMillis(2))
        }
        // The converter turns the raw response into T. It must be set before adapt() builds the
        // call that uses it.
        request.converter(converter)
        try {
            val response = request.adapt().execute()
            if (response.isSuccessful) {
                continuation.resume(Outcome(response.body(), null))
            } else {
                // The cast only changes the static type to match the declared result. Generics are
                // erased, so nothing is checked at runtime.
                continuation.resume(Outcome(null, response.exception) as Outcome<out T>)
            }
        } catch (e: Throwable) {
            // A Throwable thrown while sending, receiving or converting, including one raised by
            // the converter, is caught, logged and returned as Outcome(null, e). The caller gets a
            // failed Outcome rather than an exception.
            e.printStackTrace()
            continuation.resume(Outcome(null, e) as Outcome<out T>)
        }
    }
}

/**
 * 进行GET请求
 *
 * 支持泛型，返回任意类型的数据
 * @receiver BaseViewModel
 * @param url String
 * @param params HttpParams?
 * @param header HttpHeaders?
 * @param isUseCache Boolean
 * @param cacheKey String
 * @param converter Converter<T>
 * @return Outcome<out T>
 */
suspend inline fun <reified T> BaseViewModel.getHttpModel(url: String,
                                      params: HttpParams?,
                                      header: HttpHeaders?,
                                      isUseCache: Boolean,
                                      cacheKey: String,
                                      converter: Converter<T>
): Outcome<out T> = withContext(Dispatchers.IO) {
    // A fresh request object is made per call, so concurrent calls from one view model never share
    // params, headers or cache settings.
    val request = OkGo.get<T>(url)
    suspendCancellableCoroutine<Outcome<out T>> { continuation ->
        params?.let {
            // A null params or header argument just skips this step.
            request.params(it)
        }
        header?.let {
            request.headers(it)
        }
        if (isUseCache) {
            // Example: two calls with isUseCache true and the same cacheKey within two hours. The
            // second is answered from the stored entry without a network request, even if its
            // params differ, because the key selects the entry.
            request.cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
            request.cacheKey(cacheKey)
            request.cacheTime(TimeUnit.HOURS.toMillis(2))
        }
        request.converter(converter)
        try {
            val response = request.adapt().execute()
            // isSuccessful picks the branch. On success the body fills the first slot and the
            // second is null; otherwise the first is null and the response's exception fills the
            // second.
            if (response.isSuccessful) {
                continuation.resume(Outcome(response.body(), null))
            } else {
                continuation.resume(Outcome(null, response.exception) as Outcome<out T>)
            }
        } catch (e: Throwable) {
            // printStackTrace only logs; the error is still handed back inside the Outcome.
            e.printStackTrace()
            continuation.resume(Outcome(null, e) as Outcome<out T>)
        }
    }
}

/**
 * 进行HEAD请求
 *
 * 支持泛型，返回任意类型的数据
 * @receiver BaseViewModel
 * @param url String
 * @param params HttpParams?
 * @param header HttpHeaders?
 * @param isUseCache Boolean
 * @param cacheKey String
 * @param converter Converter<T>
 * @return Outcome<out T>
 */
suspend inline fun <reified T> BaseViewModel.headHttpModel(url: String,
                                       params: HttpParams?,
                                       header: HttpHeaders?,
                                       isUseCache: Boolean,
                                       cacheKey: String,
                                       converter: Converter<T>
): Outcome<out T> = withContext(Dispatchers.IO) {
    // A HEAD response has no body, so the value of T here depends on how the given converter
    // handles an empty response.
    val request = OkGo.head<T>(url)
    suspendCancellableCoroutine<Outcome<out T>> { continuation ->
        params?.let {
            request.params(it)
        }
        header?.let {
            request.headers(it)
        }
        if (isUseCache) {
            request.cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
            request.cacheKey(cacheKey)
            request.cacheTime(TimeUnit.HOURS.toMillis(2))
        }
        request.converter(converter)
        try {
            val response = request.adapt().execute()
            if (response.isSuccessful) {
                continuation.resume(Outcome(response.body(), null))
            } else {
                // A response that did not succeed still resumes normally rather than throwing. The
                // failure shows only through the Outcome's second argument.
                continuation.resume(Outcome(null, response.exception) as Outcome<out T>)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            continuation.resume(Outcome(null, e) as Outcome<out T>)
        }
    }
}

/**
 * 进行OPTIONS请求
 *
 * 支持泛型，返回任意类型的数据
 * @receiver BaseViewModel
 * @param url String
 * @param params HttpParams?
 * @param header HttpHeaders?
 * @param isUseCache Boolean
 * @param cacheKey String
 * @param converter Converter<T>
 * @return Outcome<out T>
 */
suspend inline fun <reified T> BaseViewModel.optionsHttpModel(url: String,
                                          params: HttpParams?,
                                          header: HttpHeaders?,
                                          isUseCache: Boolean,
                                          cacheKey: String,
                                          converter: Converter<T>
): Outcome<out T> = withContext(Dispatchers.IO) {
    val request = OkGo.options<T>(url)
    // resume is reached once on the success path and once on the catch path. Each path ends the
    // suspension with exactly one Outcome.
    suspendCancellableCoroutine<Outcome<out T>> { continuation ->
        params?.let {
            request.params(it)
        }
        header?.let {
            request.headers(it)
        }
        if (isUseCache) {
            // Caching is applied to OPTIONS the same way as to the other verbs. The caller decides
            // through isUseCache whether a stored answer is acceptable.
            request.cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
            request.cacheKey(cacheKey)
            request.cacheTime(TimeUnit.HOURS.toMillis(2))
        }
        request.converter(converter)
        try {
            val response = request.adapt().execute()
            if (response.isSuccessful) {
                continuation.resume(Outcome(response.body(), null))
            } else {
                continuation.resume(Outcome(null, response.exception) as Outcome<out T>)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            continuation.resume(Outcome(null, e) as Outcome<out T>)
        }
    }
}

/**
 * 进行PATCH请求
 *
 * 支持泛型，返回任意类型的数据
 * @receiver BaseViewModel
 * @param url String
 * @param params HttpParams?
 * @param header HttpHeaders?
 * @param isUseCache Boolean
 * @param cacheKey String
 * @param converter Converter<T>
 * @return Outcome<out T>
 */
suspend inline fun <reified T> BaseViewModel.patchHttpModel(url: String,
                                        params: HttpParams?,
                                        header: HttpHeaders?,
                                        isUseCache: Boolean,
                                        cacheKey: String,
                                        converter: Converter<T>
): Outcome<out T> = withContext(Dispatchers.IO) {
    val request = OkGo.patch<T>(url)
    suspendCancellableCoroutine<Outcome<out T>> { continuation ->
        params?.let {
            request.params(it)
        }
        header?.let {
            request.headers(it)
        }
        if (isUseCache) {
            request.cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
            request.cacheKey(cacheKey)
            request.cacheTime(TimeUnit.HOURS.toMillis(2))
        }
        request.converter(converter)
        try {
            // adapt() wraps the configured request in a call, and execute() runs it on the current
            // IO thread. It returns only after the converter has produced T or an error has been
            // raised.
            val response = request.adapt().execute()
            if (response.isSuccessful) {
                continuation.resume(Outcome(response.body(), null))
            } else {
                // Callers should check the second argument before trusting the first, since this
                // branch leaves the body slot null.
                continuation.resume(Outcome(null, response.exception) as Outcome<out T>)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            continuation.resume(Outcome(null, e) as Outcome<out T>)
        }
    }
}

/**
 * 进行POST请求
 *
 * 支持泛型，返回任意类型的数据
 * @receiver BaseViewModel
 * @param url String
 * @param params HttpParams?
 * @param header HttpHeaders?
 * @param isUseCache Boolean
 * @param cacheKey String
 * @param converter Converter<T>
 * @return Outcome<out T>
 */
suspend inline fun <reified T> BaseViewModel.postHttpModel(url: String,
                                       params: HttpParams?,
                                       header: HttpHeaders?,
                                       isUseCache: Boolean,
                                       cacheKey: String,
                                       converter: Converter<T>
): Outcome<out T> = withContext(Dispatchers.IO) {
    val request = OkGo.post<T>(url)
    suspendCancellableCoroutine<Outcome<out T>> { continuation ->
        params?.let {
            // Params are handed to the POST request as a whole; OkGo decides how to encode them
            // for this request type.
            request.params(it)
        }
        header?.let {
            request.headers(it)
        }
        if (isUseCache) {
            request.cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
            request.cacheKey(cacheKey)
            request.cacheTime(TimeUnit.HOURS.toMillis(2))
        }
        request.converter(converter)
        try {
            val response = request.adapt().execute()
            // The branch depends only on isSuccessful, not on whether the converted body is null.
            // A successful call can therefore yield Outcome(null, null) if the converter returns
            // null.
            if (response.isSuccessful) {
                continuation.resume(Outcome(response.body(), null))
            } else {
                continuation.resume(Outcome(null, response.exception) as Outcome<out T>)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            continuation.resume(Outcome(null, e) as Outcome<out T>)
        }
    }
}

/**
 * 进行PUT请求
 *
 * 支持泛型，返回任意类型的数据
 * @receiver BaseViewModel
 * @param url String
 * @param params HttpParams?
 * @param header HttpHeaders?
 * @param isUseCache Boolean
 * @param cacheKey String
 * @param converter Converter<T>
 * @return Outcome<out T>
 */
suspend inline fun <reified T> BaseViewModel.putHttpModel(url: String,
                                      params: HttpParams?,
                                      header: HttpHeaders?,
                                      isUseCache: Boolean,
                                      cacheKey: String,
                                      converter: Converter<T>
): Outcome<out T> = withContext(Dispatchers.IO) {
    val request = OkGo.put<T>(url)
    suspendCancellableCoroutine<Outcome<out T>> { continuation ->
        params?.let {
            request.params(it)
        }
        header?.let {
            request.headers(it)
        }

        if (isUseCache) {
            request.cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
            request.cacheKey(cacheKey)
            request.cacheTime(TimeUnit.HOURS.toMillis(2))
        }
        // The converter is set last, after params, headers and cache, but still before adapt().
        // Moving it after execute() would leave the call without it.
        request.converter(converter)
        try {
            val response = request.adapt().execute()
            if (response.isSuccessful) {
                continuation.resume(Outcome(response.body(), null))
            } else {
                // Same failure shape as the other verbs, so one caller-side check handles every
                // function in this file.
                continuation.resume(Outcome(null, response.exception) as Outcome<out T>)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            continuation.resume(Outcome(null, e) as Outcome<out T>)
        }
    }
}

/**
 * 进行TRACE请求
 *
 * 支持泛型，返回任意类型的数据
 * @receiver BaseViewModel
 * @param url String
 * @param params HttpParams?
 * @param header HttpHeaders?
 * @param isUseCache Boolean
 * @param cacheKey String
 * @param converter Converter<T>
 * @return Outcome<out T>
 */
suspend inline fun <reified T> BaseViewModel.traceHttpModel(url: String,
                                        params: HttpParams?,
                                        header: HttpHeaders?,
                                        isUseCache: Boolean,
                                        cacheKey: String,
                                        converter: Converter<T>
): Outcome<out T> = withContext(Dispatchers.IO) {
    // TRACE is built through OkGo.trace and otherwise goes through the same steps as the other
    // verbs.
    val request = OkGo.trace<T>(url)
    suspendCancellableCoroutine<Outcome<out T>> { continuation ->
        params?.let {
            request.params(it)
        }
        header?.let {
            request.headers(it)
        }
        if (isUseCache) {
            request.cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
            request.cacheKey(cacheKey)
            request.cacheTime(TimeUnit.HOURS.toMillis(2))
        }
        request.converter(converter)
        try {
            val response = request.adapt().execute()
            if (response.isSuccessful) {
                // On success the converted body reaches the caller unchanged.
                continuation.resume(Outcome(response.body(), null))
            } else {
                continuation.resume(Outcome(null, response.exception) as Outcome<out T>)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            // The caught error is returned as the Outcome's second argument, so the stack trace is
            // logged and the caller still receives the cause.
            continuation.resume(Outcome(null, e) as Outcome<out T>)
        }
    }
}

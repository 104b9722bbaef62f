// Stand-in for Huawei IAP (com.huawei.hms.iap), written from the app's calls.
// A task that is already complete: a listener for its outcome runs at once when it is added.
package com.huawei.hms.iap;

import android.app.Activity;

import com.huawei.hmf.tasks.OnCanceledListener;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;

final class CompletedTask<TResult> extends Task<TResult> {

    private final TResult result;
    private final Exception exception;

    private CompletedTask(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    static <T> CompletedTask<T> succeeded(T result) {
        return new CompletedTask<T>(result, null);
    }

    static <T> CompletedTask<T> failed(Exception exception) {
        return new CompletedTask<T>(null, exception);
    }

    @Override
    public Task<TResult> addOnSuccessListener(Activity activity, OnSuccessListener<TResult> listener) {
        if (exception == null && listener != null) {
            listener.onSuccess(result);
        }
        return this;
    }

    @Override
    public Task<TResult> addOnFailureListener(Activity activity, OnFailureListener listener) {
        if (exception != null && listener != null) {
            listener.onFailure(exception);
        }
        return this;
    }

    @Override
    public Task<TResult> addOnCanceledListener(Activity activity, OnCanceledListener listener) {
        // Stand-in tasks are never canceled.
        return this;
    }
}

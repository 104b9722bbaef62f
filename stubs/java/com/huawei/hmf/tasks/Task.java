// Stand-in for the Huawei HMS task API (com.huawei.hmf.tasks), written from the app's calls.
// The result of an asynchronous HMS call. Listeners are bound to an Activity in the real SDK;
// in the stand-in a task is already complete, and a listener for its outcome runs at once, on
// the caller's thread, when it is added.
package com.huawei.hmf.tasks;

import android.app.Activity;

public abstract class Task<TResult> {

    public abstract Task<TResult> addOnSuccessListener(Activity activity, OnSuccessListener<TResult> listener);

    public abstract Task<TResult> addOnFailureListener(Activity activity, OnFailureListener listener);

    public abstract Task<TResult> addOnCanceledListener(Activity activity, OnCanceledListener listener);
}

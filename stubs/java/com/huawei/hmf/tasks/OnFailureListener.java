// Stand-in for the Huawei HMS task API (com.huawei.hmf.tasks), written from the app's calls.
package com.huawei.hmf.tasks;

public interface OnFailureListener {

    void onFailure(Exception exception);
}

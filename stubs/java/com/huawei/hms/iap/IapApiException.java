// Stand-in for Huawei IAP (com.huawei.hms.iap), written from the app's calls.
// The failure an IAP task reports, carrying the HMS Status.
package com.huawei.hms.iap;

import com.huawei.hms.support.api.client.Status;

public class IapApiException extends Exception {

    private final Status status;

    IapApiException(Status status) {
        super(status.getStatusCode() + ": " + status.getStatusMessage());
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}

// Stand-in for the Huawei HMS client Status (com.huawei.hms.support.api.client), written from the app's calls.
// A status code and message. The stand-in never has a resolution (no HMS page to open).
package com.huawei.hms.support.api.client;

import android.app.Activity;
import android.content.IntentSender;

public class Status {

    private final int statusCode;
    private final String statusMessage;

    public Status(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    /** Always false: there is no HMS Core to show a page. */
    public boolean hasResolution() {
        return false;
    }

    /** There is never a resolution, so this always throws. */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        throw new IntentSender.SendIntentException("no resolution: HMS Core is not available (stand-in)");
    }
}

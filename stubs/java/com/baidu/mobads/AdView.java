// Stand-in for the Baidu Mobads SDK (com.baidu.mobads), written from the app's calls.
// No ads are served here; the SDK setup call does nothing.
package com.baidu.mobads;

import android.content.Context;

public class AdView {

    /** No-op: there is no Baidu SDK to configure. */
    public static void setAppSid(Context context, String appSid) {
    }
}

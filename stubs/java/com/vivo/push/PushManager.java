// Stand-in for the vivo push SDK (com.vivo.push), written from the app's calls.
// The device never registers with vivo push here, so there is no reg id.
package com.vivo.push;

import android.content.Context;

public class PushManager {

    private static PushManager instance;

    private PushManager() {
    }

    public static synchronized PushManager getInstance(Context context) {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    /** Null: not registered. */
    public String getRegId() {
        return null;
    }
}

// Stand-in for the OPPO (HeyTap) push SDK (com.heytap.msp.push), written from the app's calls.
// The device never registers with OPPO push here, so there is no register id.
package com.heytap.msp.push;

public final class HeytapPushManager {

    private HeytapPushManager() {
    }

    /** Null: not registered. */
    public static String getRegisterID() {
        return null;
    }
}

// Stand-in for the Shanyan one-click login SDK (com.chuanglan.shanyan_sdk), written from the
// app's calls: OneKeyLoginManager, which the app reached through the obfuscated name
// shanyan_sdk.a. There is no login service here and no auth page is ever opened.
package com.chuanglan.shanyan_sdk;

public class OneKeyLoginManager {

    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    private OneKeyLoginManager() {
    }

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    /** No auth page is ever open here, so there is nothing to close. */
    public void finishAuthActivity() {
    }
}

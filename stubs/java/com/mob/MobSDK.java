// Stand-in for MobTech's MobSDK (com.mob, the base of ShareSDK), written from the app's calls.
// Keeps the app key and secret; there is no network.
package com.mob;

import android.content.Context;

public final class MobSDK {

    private static Context context;
    private static String appKey;
    private static String appSecret;

    private MobSDK() {
    }

    public static synchronized void init(Context ctx, String key, String secret) {
        context = ctx == null ? null : ctx.getApplicationContext();
        appKey = key;
        appSecret = secret;
    }
}

// Stand-in for the Kuaiyou AdView SDK (com.kuaiyou.loader), written from the app's calls.
// There is no SDK to start, so init does nothing and the callback is not called.
package com.kuaiyou.loader;

import android.content.Context;

import com.kuaiyou.loader.loaderInterface.InitSDKInterface;

public class InitSDKManager {

    private static final InitSDKManager INSTANCE = new InitSDKManager();

    private InitSDKManager() {
    }

    public static InitSDKManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appKey, InitSDKInterface callback) {
    }
}

// Stand-in for the GDT (Tencent ads) SDK, written from the app's calls.
// There is no SDK to start, so initSDK does nothing and the listener is not called.
package com.qq.e.ads.cfg;

import android.content.Context;

public class GDTAD {

    public static void initSDK(Context context, String appId, InitListener listener) {
    }

    public interface InitListener {
        void onSuccess();
    }
}

// Stand-in for the Shanyan one-click login SDK (com.chuanglan.shanyan_sdk), written from the
// app's calls: the click callback of a custom view on the auth page, which the app reached
// through the obfuscated name shanyan_sdk.f.i.
package com.chuanglan.shanyan_sdk.listener;

import android.content.Context;
import android.view.View;

public interface ShanYanCustomInterface {
    void onClick(Context context, View view);
}

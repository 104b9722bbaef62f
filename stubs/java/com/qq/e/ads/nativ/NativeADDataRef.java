// Stand-in for the GDT (Tencent ads) SDK, written from the app's calls.
// The stand-in never loads an ad, so nothing implements this.
package com.qq.e.ads.nativ;

import android.view.View;

public interface NativeADDataRef {
    String getDesc();

    String getImgUrl();

    void onExposured(View view);

    void onClicked(View view);
}

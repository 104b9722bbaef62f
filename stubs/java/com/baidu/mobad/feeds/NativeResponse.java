// Stand-in for the Baidu Mobads SDK (com.baidu.mobad.feeds), written from the app's calls.
// The stand-in never loads an ad, so nothing implements this.
package com.baidu.mobad.feeds;

import android.view.View;

public interface NativeResponse {
    String getImageUrl();

    String getIconUrl();

    String getTitle();

    String getDesc();

    String getBrandName();

    String getAdLogoUrl();

    String getBaiduLogoUrl();

    void recordImpression(View view);

    void handleClick(View view);
}

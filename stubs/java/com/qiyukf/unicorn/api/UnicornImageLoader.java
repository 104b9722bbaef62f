// Stand-in for the NetEase QiYu customer-service SDK (com.qiyukf.unicorn), written from the app's calls.
// The image loader the app gives the SDK.
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface UnicornImageLoader {

    Bitmap loadImageSync(String uri, int width, int height);

    void loadImage(String uri, int width, int height, ImageLoaderListener listener);
}

package mmc.image;

import android.graphics.Bitmap;

/**
 * Result of {@link ImageLoader#loadImageToBitmap}, delivered on the main thread.
 */
public interface LoadImageCallback {

    void onSuccess(Bitmap bitmap);

    void onFail();
}

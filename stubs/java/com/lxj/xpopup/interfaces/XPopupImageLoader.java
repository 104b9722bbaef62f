// Stand-in for the XPopup library (com.lxj.xpopup, app's fork), written from the app's calls; not the original source.
package com.lxj.xpopup.interfaces;

import android.content.Context;
import android.widget.ImageView;

import java.io.File;

/** Loads the images of an ImageViewerPopupView (the pre-2.8, three-argument form). */
public interface XPopupImageLoader {
    void loadImage(int position, Object uri, ImageView imageView);

    File getImageFile(Context context, Object uri);
}

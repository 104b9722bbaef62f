// Stand-in for PictureSelector v2 (com.luck.picture.lib), written from the app's calls.
// The options are accepted and ignored; forResult reports onCancel() at once because there is
// no gallery to pick from.
package com.luck.picture.lib;

import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

public class PictureSelectionModel {

    PictureSelectionModel() {
    }

    public PictureSelectionModel loadImageEngine(ImageEngine engine) {
        return this;
    }

    public PictureSelectionModel isCompress(boolean compress) {
        return this;
    }

    public PictureSelectionModel compressQuality(int quality) {
        return this;
    }

    public PictureSelectionModel minimumCompressSize(int sizeKb) {
        return this;
    }

    public PictureSelectionModel cropImageWideHigh(int width, int height) {
        return this;
    }

    public void forResult(OnResultCallbackListener<LocalMedia> listener) {
        if (listener != null) {
            listener.onCancel();
        }
    }
}

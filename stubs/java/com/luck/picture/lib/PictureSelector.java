// Stand-in for PictureSelector v2 (com.luck.picture.lib), written from the app's calls.
// There is no gallery here: a selection built from this ends in onCancel().
package com.luck.picture.lib;

import android.app.Activity;

public final class PictureSelector {

    private PictureSelector() {
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector();
    }

    public PictureSelectionModel openGallery(int chooseMode) {
        return new PictureSelectionModel();
    }
}

// Stand-in for PictureSelector v2 (com.luck.picture.lib), written from the app's calls.
package com.luck.picture.lib.config;

public final class PictureMimeType {

    private static final int TYPE_IMAGE = 1;

    private PictureMimeType() {
    }

    /** The chooser mode for images only. */
    public static int ofImage() {
        return TYPE_IMAGE;
    }
}

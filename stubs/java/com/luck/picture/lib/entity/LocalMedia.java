// Stand-in for PictureSelector v2 (com.luck.picture.lib), written from the app's calls.
// No gallery here, so no LocalMedia is ever produced by the stand-in.
package com.luck.picture.lib.entity;

public class LocalMedia {

    private String compressPath;

    public String getCompressPath() {
        return compressPath;
    }
}

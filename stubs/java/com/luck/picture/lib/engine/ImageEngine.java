// Stand-in for PictureSelector v2 (com.luck.picture.lib), written from the app's calls.
// The image loader handed to loadImageEngine. The stand-in shows no gallery and never calls
// it, so it declares no methods.
package com.luck.picture.lib.engine;

public interface ImageEngine {
}

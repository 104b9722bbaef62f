/*
 * Opens the image gallery through PictureSelector with Glide loading, compression and a 400×400
 * crop size. It reports the chosen files to the caller's block as path strings.
 */
package com.melterio.sdk.ui2

import android.app.Activity
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.melterio.sdk.ui2.glide.GlideEngineFactory

/**
 * 统一封装相册选图。
 */
object PhotoPicker {
    /**
     * 打开相册
     *
     * @param activity Activity
     * @param block 选择的媒体文件路径
     */
    fun pickPhoto(activity: Activity?, block: (List<String>) -> Unit) {
        PictureSelector.create(activity)
            .openGallery(PictureMimeType.ofImage()) //全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
            .loadImageEngine(GlideEngineFactory.createGlideEngine())
            .isCompress(true)
            .compressQuality(80)
            .minimumCompressSize(100)
            .cropImageWideHigh(400, 400)
            .forResult(PhotoPickCallback {
                // Nothing is passed back on cancel, so block runs only when a selection result
                // arrives.
                block.invoke(it)
            })
    }

    /**
     * 接收选择结果，取压缩后的路径回调给业务层。
     */
    private class PhotoPickCallback(private val block: (List<String>) -> Unit) :
        OnResultCallbackListener<LocalMedia> {
        /**
         * Compressed paths are collected; an uncompressed item falls back to its file path.
         */
        override fun onResult(result: List<LocalMedia>) {
            // Paths are tried in this order: compressPath, androidQToPath, realPath, path. An item
            // with all four null is skipped, so the list can be shorter than the selection.
            val paths = arrayListOf<String>()
            for (localMedia in result) {
                (localMedia.compressPath ?: localMedia.androidQToPath ?: localMedia.realPath ?: localMedia.path)?.let { paths.add(it) }
            }
            block.invoke(paths)
        }

        override fun onCancel() {
            // please do nothing
        }
    }
}

/*
 * Shares one ImageManager; imageLoader stays null until some code assigns it, so callers must
 * check.
 */
package oms.mmc.fast.base.image

/**
 * path：oms.mmc.fast.base.image.ImageManager
 */
class ImageManager {

    companion object {
        @JvmStatic
        val instance: ImageManager = ImageManager()
    }

    /**
     * 获取图片加载框架
     */
    var imageLoader: ImageLoader2? = null
}

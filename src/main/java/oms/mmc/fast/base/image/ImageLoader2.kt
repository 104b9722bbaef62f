/*
 * Defines the image-loading operations callers use without depending on a library; ImageManager
 * keeps the implementation in use.
 */
package oms.mmc.fast.base.image

import android.app.Activity
import android.graphics.drawable.Drawable
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.DrawableRes

/**
 * what: 提供与图片加载框架的解耦，允许替换为任意一种框架，如Glide、Coil、Picasso等
 * path：oms.mmc.fast.base.image.ImageLoader2
 */
interface ImageLoader2 {

    /**
     * The placeholder defaults to 0, an id Android never assigns to a resource. Java callers must
     * pass every argument because interface defaults are Kotlin-only.
     */
    fun loadImage(activity: Activity, source: Any, view: ImageView, @DrawableRes placeholder: Int = 0)

    fun loadImageImmediate(
        activity: Activity,
        source: Any,
        view: ImageView?,
        layout: FrameLayout? = null,
        @DrawableRes placeholder: Int = 0
    )

    fun loadGif(activity: Activity, source: Any, view: ImageView, @DrawableRes placeholder: Int = 0)

    fun loadImageToRound(activity: Activity, source: Any, view: ImageView, @DrawableRes placeholder: Int = 0)

    fun loadImageOrGif(activity: Activity?, source: Any?, view: ImageView?, @DrawableRes placeholder: Int = 0)

    fun preloadImage(activity: Activity?, source: Any)

    /**
     * The result arrives through the callback rather than as a return value.
     */
    fun getCacheImageAsDrawable(activity: Activity, source: Any, callback: (Drawable) -> Unit)

}

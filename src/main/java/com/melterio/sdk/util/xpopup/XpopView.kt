/*
 * Opens full-screen image viewers for one image or a list of images, starting from a tapped
 * ImageView. Each public view call makes sure a shared popup builder exists for the tapped view's
 * activity. It then builds a new viewer popup that uses a lazily created, shared Glide-based
 * loader, and shows it. The builder stays in this singleton until the observed activity's
 * onDestroy clears it, so the next call builds one for whatever activity is current.
 */
package com.melterio.sdk.util.xpopup

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener
import com.lxj.xpopup.interfaces.XPopupImageLoader
import java.io.File
import java.util.Collections

object XpopView : DefaultLifecycleObserver {
    /**
     * Held across calls; set only by initPopup and reset to null by onDestroy.
     */
    private var popup: XPopup.Builder? = null
    private lateinit var mImageLoader: XPopImageLoader
    private var placeholderValue: Int = -1

    /**
     * The ImageView's context must be a FragmentActivity. The lifecycle observer is registered
     * only when a builder is created, which pairs each builder with one onDestroy.
     */
    private fun initPopup(activity: Activity) {
        if (popup == null) {
            popup = XPopup.Builder(activity)
            (activity as FragmentActivity).lifecycle.addObserver(this)
        }
    }

    @JvmStatic
    fun view(imageView: ImageView, imageUrls: List<String>, position: Int, listener: OnSrcViewUpdateListener?) {
        initPopup(imageView.context as Activity)
        // Non-null here because initPopup has just created the builder if it was missing.
        popup!!.asCustom(buildListPopup(imageView, imageUrls, position, listener)).show()
    }

    @JvmStatic
    fun view(imageView: ImageView, imageUrls: List<String>, position: Int = 0) {
        view(imageView, imageUrls, position, null)
    }

    @JvmStatic
    fun view(imageView: ImageView, imageUrl: String) {
        initPopup(imageView.context as Activity)
        popup!!.asCustom(buildSinglePopup(imageView, imageUrl)).show()
    }


    private fun buildSinglePopup(imageView: ImageView, imageUrl: String): CustomImageViewerPopup {
        return CustomImageViewerPopup(imageView.context as Activity).apply {
            // A one-element list with source index 0, so the viewer opens on that single image.
            isInfinite(false)
                .isShowIndicator(true)
                .setSrcView(imageView, 0)
                .setImageUrls(Collections.singletonList(imageUrl))
                .isShowPlaceholder(false)
                .setPlaceholderStrokeColor(placeholderValue)
                .setPlaceholderRadius(placeholderValue)
                .isShowSaveButton(true)
                .setXPopupImageLoader(getImageLoader())
        }
    }

    private fun buildListPopup(
        imageView: ImageView,
        urls: List<Any>,
        position: Int,
        listener: OnSrcViewUpdateListener?
    ): CustomImageViewerPopup {
        return CustomImageViewerPopup(imageView.context as Activity).apply {
            isInfinite(false)
                .isShowIndicator(true)
                .setSrcView(imageView, position)
                .setImageUrls(urls)
                .isInfinite(false)
                .isShowPlaceholder(false)
                .setPlaceholderStrokeColor(placeholderValue)
                .setPlaceholderRadius(placeholderValue)
                .isShowSaveButton(true)
                .setSrcViewUpdateListener(listener)
                .setXPopupImageLoader(getImageLoader())
        }
    }

    private fun getImageLoader(): XPopImageLoader {
        // Created on first use, then reused by every popup built here.
        if (!::mImageLoader.isInitialized) {
            mImageLoader = XPopImageLoader()
        }
        return mImageLoader
    }

    override fun onDestroy(owner: LifecycleOwner) {
        popup = null
    }

    class XPopImageLoader : XPopupImageLoader {
        /**
         * Glide.with(imageView) ties the request to the lifecycle that owns that view, and
         * SIZE_ORIGINAL stops Glide from scaling down to the view's size.
         */
        override fun loadImage(position: Int, uri: Any, imageView: ImageView) {
            // 加载原图尺寸
            Glide.with(imageView).load(uri).apply(RequestOptions().override(Target.SIZE_ORIGINAL))
                .into(imageView)
        }

        override fun getImageFile(context: Context, uri: Any): File? {
            // submit().get() blocks until Glide has the file, and Glide rejects this on the main
            // thread. Any failure is printed and returned as null.
            try {
                return Glide.with(context).downloadOnly().load(uri).submit().get()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }
    }
}

/*
 * A singleton that fetches navigation-tab data and turns each entry's two image URLs into a
 * selector icon on a button. preloadNavigationImage stores the config, requests the data list and
 * warms the image cache. addSelectorFromCache uses the stored list if present, or fetches it with
 * the stored config. It then loads the entry at the button's index. Both images load concurrently,
 * and SelectorFinishListener assembles them into the button's icon.
 */
package oms.mmc.bcview.util

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.widget.Button
import androidx.core.content.res.ResourcesCompat
import kotlin.jvm.internal.Ref
import oms.mmc.bcview.config.BCConfig
import oms.mmc.fast.base.image.ImageLoader2
import oms.mmc.fast.base.image.ImageManager
import oms.mmc.fast.base.resource.getDp
import oms.mmc.fast.base.util.MultiAsyncTask
import oms.mmc.repository.ad.ModalRepository
import oms.mmc.repository.dto.model.BCData

/**
 * Describe: 加载Selector图片
 */
object SelectorHelper {

    /**
     * Set only by preloadNavigationImage. Without it, addSelectorFromCache cannot fetch data when
     * dataList is still null.
     */
    @JvmField
    var config: BCConfig? = null

    /**
     * Null until a request returns, and replaced by each response, even a null one.
     */
    @JvmField
    var dataList: List<BCData>? = null

    private fun asyncLoadImage(
        context: Context,
        index: Int,
        button: Button,
        data: BCData,
        list: List<String>,
        imageLoader: ImageLoader2
    ) {

        // The holders are shared by the two tasks and the listener, which reads both once loading
        // ends.
        val normal = Ref.ObjectRef<Drawable?>()
        val checked = Ref.ObjectRef<Drawable?>()
        MultiAsyncTask(
            MultiAsyncTask.InvokeMode.ASYNC,
            SelectorFinishListener(normal, checked, data, index, button)
        ).apply {
            // Each task calls finishTask only inside the loader callback, so completion tracks the
            // image arriving, not taskRun returning.
            var task: MultiAsyncTask.Task = object : MultiAsyncTask.Task() {
                override fun taskRun() {
                    // The Activity cast holds because addSelectorFromCache rejects non-Activity
                    // contexts; the first URL is the unchecked image.
                    imageLoader.getCacheImageAsDrawable(context as Activity, list[0]) {
                        normal.element = it
                        finishTask()
                    }
                }
            }

            addTask(task)

            task = object : MultiAsyncTask.Task() {
                override fun taskRun() {
                    imageLoader.getCacheImageAsDrawable(context as Activity, list[1]) {
                        checked.element = it
                        finishTask()
                    }
                }
            }

            addTask(task)
        }.execute()
    }

    private fun loadSelectorAt(
        context: Context,
        index: Int,
        button: Button,
        imageLoader: ImageLoader2
    ) {
        // An index past the end of the list or a missing list leaves the button untouched.
        val data = dataList?.getOrNull(index) ?: return
        if (data.img.isEmpty()) {
            return
        }

        // img must hold exactly two comma-separated URLs: "a,b" gives unchecked "a" and checked
        // "b", while "a" or "a,b,c" is skipped.
        val list = data.img.split(",")
        if (list.isNullOrEmpty() || list.size != 2) {
            return
        }


        asyncLoadImage(context, index, button, data, list, imageLoader)
    }

    @JvmStatic
    fun preloadNavigationImage(activity: Activity?, config: BCConfig) {
        // Stored before the request so later button calls can refetch with it if this response has
        // not arrived.
        this.config = config

        //请求接口数据
        ModalRepository.getBCData(
            BCConfig.IS_TEST,
            config.channel,
            config.timing,
            config.accessToken?.invoke(),
            config.isCache,
            config.cacheMode
        ) {
            dataList = it?.data?.list
            // Each usable entry has both of its images preloaded, so later cached loads can find
            // them.
            val list = dataList ?: return@getBCData
            for (data in list) {
                if (data.img.isEmpty()) {
                    continue
                }

                val imgList = data.img.split(",")
                if (imgList.isNullOrEmpty() || imgList.size != 2) {
                    continue
                }
                // With no image loader registered, preloading is skipped silently.
                ImageManager.instance.imageLoader?.apply {
                    preloadImage(activity, imgList[0])
                    preloadImage(activity, imgList[1])
                }
            }
        }
    }


    /**
     * i is the tab position used to pick the data entry.
     */
    fun addSelectorFromCache(context: Context?, i: Int, button: Button) {
        if (context == null || context !is Activity) {
            return
        }

        val imageLoader = ImageManager.instance.imageLoader ?: return


        // While no list is stored, every call sends its own request, and each response overwrites
        // dataList before loading this button.
        if (dataList == null) {
            val config = config ?: return
            ModalRepository.getBCData(
                BCConfig.IS_TEST,
                config.channel,
                config.timing,
                config.accessToken?.invoke(),
                config.isCache,
                config.cacheMode
            ) {
                dataList = it?.data?.list
                loadSelectorAt(context, i, button, imageLoader)
            }
        } else {
            loadSelectorAt(context, i, button, imageLoader)
        }

    }

    /**
     * resId must resolve to a StateListDrawable, or the cast throws.
     */
    fun addSelectorFromDrawable(context: Context, resId: Int, button: Button) {
        val stateListDrawable =
            ResourcesCompat.getDrawable(context.resources, resId, null) as StateListDrawable
        // Unlike the remote path, the drawable keeps its intrinsic bounds here.
        button.compoundDrawablePadding = getDp(2)
        button.setCompoundDrawablesWithIntrinsicBounds(null, stateListDrawable, null, null)
    }

}

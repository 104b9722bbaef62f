/*
 * Loads ad block models for a list page and shows each one with a view binder picked by its
 * layoutType. The config field must be set before onItemRegister or onLoadData runs, because it is
 * passed to every binder and read on each fetch. Subclasses can append binders through
 * registerBinders and change the fallback through defaultBinderClass. onLoadData suspends in
 * fetchBCData until the repository callback answers, then passes the filtered list to handleData.
 */
package oms.mmc.bcpage.viewmodel

import androidx.appcompat.app.AppCompatActivity
import com.drakeet.multitype.ItemViewDelegate
import com.scwang.smart.refresh.layout.api.RefreshLayout
import kotlin.coroutines.resume
import kotlin.reflect.KClass
import kotlinx.coroutines.suspendCancellableCoroutine
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.bcpage.viewbinder.AdBlockViewBinder4
import oms.mmc.bcpage.viewbinder.GridFourColumnAdBlockViewBinder
import oms.mmc.bcpage.viewbinder.GridThreeColumnAdBlockViewBinder
import oms.mmc.bcpage.viewbinder.GridTwoColumnAdBlockViewBinder
import oms.mmc.bcpage.viewbinder.LinearHorizontalAdBlockViewBinder
import oms.mmc.bcpage.viewbinder.LinearVerticalAdBlockViewBinder
import oms.mmc.fast.multitype.MultiTypeAdapter
import oms.mmc.fastlist.viewmodel.FastListViewModel
import oms.mmc.repository.ad.AdRepository
import oms.mmc.repository.dto.model.AdBlockModel

open class BaseBCPageViewModel : FastListViewModel() {
    /**
     * 统一配置
     */
    lateinit var config: BCPageConfig

    /**
     * 构建所有的binder
     */
    private fun createBinders(activity: AppCompatActivity): Array<ItemViewDelegate<AdBlockModel, *>> {
        // The six built-in binders come first, and any binders a subclass adds in registerBinders
        // follow them.
        val binders = mutableListOf<ItemViewDelegate<AdBlockModel, *>>(
            LinearVerticalAdBlockViewBinder(activity, config),
            GridTwoColumnAdBlockViewBinder(activity, config),
            GridFourColumnAdBlockViewBinder(activity, config),
            AdBlockViewBinder4(activity, config),
            GridThreeColumnAdBlockViewBinder(activity, config),
            LinearHorizontalAdBlockViewBinder(activity, config)
        )
        // This runs before toTypedArray so custom binders are in the array given to the adapter.
        // The linker chooses only among these registered binders, so a class from
        // defaultBinderClass should be one of them.
        registerBinders(activity, binders)
        return binders.toTypedArray()
    }

    /**
     * 用于添加自定义的binder
     */
    protected open fun registerBinders(activity: AppCompatActivity, binders: MutableList<ItemViewDelegate<AdBlockModel, *>>) = Unit

    /**
     * 所有都匹配不到，就默认使用这个
     */
    protected open fun defaultBinderClass(item: AdBlockModel): KClass<out ItemViewDelegate<AdBlockModel, *>> = LinearVerticalAdBlockViewBinder::class

    fun onItemRegister(activity: AppCompatActivity, adapter: MultiTypeAdapter) {
        adapter.register(AdBlockModel::class.java)
            .to(*createBinders(activity))
            .withKotlinClassLinker { _, item ->
                when (item.layoutType) {
                    // For example, layoutType 3 maps to AdBlockViewBinder4. A value outside 0–5,
                    // such as 7, falls to defaultBinderClass, which gives the vertical binder
                    // unless it is overridden.
                    0 -> LinearVerticalAdBlockViewBinder::class // 垂直的单个广告样式
                    1 -> GridTwoColumnAdBlockViewBinder::class // 每行2个的Grid广告样式
                    2 -> GridFourColumnAdBlockViewBinder::class // 每行4个的Grid广告样式
                    3 -> AdBlockViewBinder4::class
                    4 -> GridThreeColumnAdBlockViewBinder::class // 每行3个的Grid广告样式
                    5 -> LinearHorizontalAdBlockViewBinder::class // 横向的单个广告样式
                    else -> defaultBinderClass(item)
                }
            }
    }

    /**
     * The page index is not used: every load fetches the whole list and passes Int.MAX_VALUE to
     * handleData.
     */
    override fun onLoadData(recyclerView: RefreshLayout, index: Int) {
        doUILaunch {
            val data = fetchBCData()
            handleData(data, Int.MAX_VALUE)
        }
    }

    /**
     * Turns the callback-based getBCData into a suspend call. The accessToken supplier is called
     * once per fetch, and null is passed if it is not set.
     */
    open suspend fun fetchBCData(): List<AdBlockModel> = suspendCancellableCoroutine { con ->
        AdRepository.getBCData(
            BCPageConfig.IS_TEST,
            config.pageId,
            config.accessToken?.invoke(),
            config.isCache,
            config.cacheMode
        ) {
            // A null response resumes with an empty list, not an error, so the page loads with no
            // items.
            if (it == null) {
                con.resume(emptyList())
            } else {
                // Only blocks whose isEnableType() returns true are kept.
                con.resume(it.data.filter { it.isEnableType() })
            }
        }
    }
}

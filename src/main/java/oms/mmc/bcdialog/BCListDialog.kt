/*
 * Shows the same image popup as a single-item dialog, with a FastListView of ad blocks laid over
 * the image at the same size. onCreate sizes the views, loads the image, wires the clicks and
 * calls loadFastList. That method initializes the list with an adapter that has no top bar,
 * refresh or load-more, then starts a request. The adapter's load listener calls onLoadData, which
 * fetches blocks for data.pageId through AdRepository, keeps the enabled ones and hands them to
 * the list, or reports an error. Item types are registered through the activity-scoped
 * BaseBCPageViewModel.
 */
package oms.mmc.bcdialog

import android.annotation.SuppressLint
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.activity.viewModels
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView
import me.yokeyword.fragmentation.SupportActivity
import oms.mmc.bcdialog.config.BCDialogConfig
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.bcpage.viewmodel.BaseBCPageViewModel
import oms.mmc.fast.base.config.Config
import oms.mmc.fast.base.image.ImageManager
import oms.mmc.fast.base.resource.dp
import oms.mmc.fast.base.resource.setOnClickDebouncing
import oms.mmc.fast.multitype.MultiTypeAdapter as RAdapter
import oms.mmc.fastlist.settings.FastListAdapter
import oms.mmc.fastlist.view.FastListView
import oms.mmc.repository.ad.AdRepository
import oms.mmc.repository.dto.model.AdBlockModel
import oms.mmc.repository.dto.model.AdDataModel
import oms.mmc.repository.dto.model.BCData

@SuppressLint("ViewConstructor")
class BCListDialog(
    var activity: SupportActivity,
    var config: BCDialogConfig,
    var data: BCData,
) : CenterPopupView(activity) {

    /**
     * 显示回调
     */
    private var onShowCallback: (() -> Unit)? = null

    fun setOnShowCallback(callback: (() -> Unit)?) {
        onShowCallback = callback
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_background_control_list
    }

    override fun onCreate() {
        super.onCreate()
        config.listener?.onShow(data)
        val dialogBg = findViewById<ImageView>(R.id.vDialogBg)
        val containerLayout = findViewById<FrameLayout>(R.id.vDialogSvgContainer)
        // The field stays null until this runs, and every later use goes through safe calls.
        fastListView = findViewById<FastListView>(R.id.vDialogListView)
        val dialogClose = findViewById<ImageView>(R.id.vDialogClose)
        val dialogDefaultWidth = data.getWidthDp(345.dp)
        val dialogDefaultHeight = data.getHeightDp(345.dp)
        dialogBg.layoutParams.width = dialogDefaultWidth
        dialogBg.layoutParams.height = dialogDefaultHeight
        containerLayout.layoutParams.width = dialogDefaultWidth
        containerLayout.layoutParams.height = dialogDefaultHeight
        // The list gets the same width and height as the image, so it covers the whole popup area.
        fastListView?.let {
            it.layoutParams.width = dialogDefaultWidth
            it.layoutParams.height = dialogDefaultHeight
        }
        // 请求图片
        ImageManager.instance.imageLoader?.loadImageImmediate(
            activity,
            data.img,
            dialogBg,
            containerLayout
        )
        // 点击背景图
        dialogBg.setOnClickDebouncing(clickListener)
        // 点击SVG容器
        containerLayout.setOnClickDebouncing(clickListener)
        // This must come after fastListView is assigned; if it ran earlier, the safe calls would
        // skip the list entirely.
        loadFastList()
        if (data.isCloseButtonShow()) {
            dialogClose.setImageResource(config.closeRes)
            dialogClose.setOnClickDebouncing {
                config.listener?.onDismiss(data)
                dismiss()
            }
        } else {
            dialogClose.visibility = View.GONE
        }
    }

    private val clickListener = View.OnClickListener {
        config.isClickImage = true
        config.listener?.onClick(data)
        dismiss()
    }

    private var fastListView: FastListView? = null

    /**
     * The adapter, with its load listener, is given to the list before onRequest starts the
     * request.
     */
    private fun loadFastList() {
        // 初始化配置
        val listConfig = fastListConfig
        fastListView?.initView(listConfig)
        // 开始请求
        fastListView?.onRequest()
    }

    /**
     * Each read builds a new adapter, so reading this again would not reuse the one the list
     * holds.
     */
    private val fastListConfig: FastListAdapter
        private get() {
            val adapter = FastListAdapter(context)
            adapter.isHideTopBar = true
            adapter.isEnableRefresh = false
            adapter.isEnableLoadMore = false
            adapter.setOverScrollMode(View.OVER_SCROLL_NEVER)
            adapter.setItemRegisterListener(::itemRegister)
            // With a null pageId the listener returns without fetching, so the list gets neither
            // handleData nor handleError.
            adapter.setOnLoadDataListener { _, _ ->
                //加载数据
                onLoadData(data.pageId ?: return@setOnLoadDataListener)
            }
            return adapter
        }

    /**
     * 注册项
     * 把注册的广告项注册给列表
     * @param adapter
     */
    private fun itemRegister(adapter: RAdapter) {
        // The view model comes from activity.viewModels(), so this assignment replaces any config
        // another user in the same activity set.
        viewModel.config = bcPageConfig
        viewModel.onItemRegister(activity, adapter)
    }

    /**
     * Each read creates a new BCPageConfig whose only setting is the dialog config's
     * bcPageListener.
     */
    private val bcPageConfig: BCPageConfig
        private get() {
            val bcPageConfig = BCPageConfig()
            bcPageConfig.listener = config.bcPageListener
            return bcPageConfig
        }

    /**
     * 加载数据
     * @param pageId
     */
    private fun onLoadData(pageId: String) {
        // The token comes from calling config.accessToken, or is null when no provider is set.
        AdRepository.getBCData(
            BCPageConfig.IS_TEST,
            pageId,
            config.accessToken?.invoke(),
            config.isCache,
            config.cacheMode
        ) { adDataModel: AdDataModel? ->
            var result = false
            // A null model leaves result false and shows the list's error state; an empty or fully
            // filtered list is still passed as data.
            adDataModel?.let {
                val adList = mutableListOf<AdBlockModel>()
                //解析数据
                for (blockData in it.data) {
                    // For example, three blocks with one not enabled give two list items.
                    if (blockData.isEnableType()) {
                        adList.add(blockData)
                    }
                }
                // 填充数据
                fastListView?.handleData(adList, Int.MAX_VALUE)
                result = true
            }
            if (!result) {
                fastListView?.handleError()
            }
        }
    }

    /**
     * This is resolved lazily on first access in itemRegister and is scoped to the activity.
     */
    private val viewModel: BaseBCPageViewModel by activity.viewModels()

    /**
     * 生成LayoutParams
     */
    override fun generateLayoutParams(attrs: AttributeSet?): FrameLayout.LayoutParams {
        // Config's global hook runs before every layout-params generation.
        Config.beforeGenerateLayoutParams?.onGenerateLayoutParams()
        return super.generateLayoutParams(attrs)
    }

    /**
     * The builder takes data's dismissal flags and wraps this existing view.
     */
    override fun showNow() {
        XPopup.Builder(context)
            .dismissOnBackPressed(data.isDismissOnBackPressed())
            .dismissOnTouchOutside(data.isDismissOnTouchOutside())
            .asCustom(this)
            .show()
    }

    /**
     * The callback fires only after the base class finishes its show handling.
     */
    override fun onShow() {
        super.onShow()
        onShowCallback?.invoke()
    }
}

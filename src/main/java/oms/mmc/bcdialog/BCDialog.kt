/*
 * Shows a centered popup for one background-control item, sizing an image view and an overlay
 * container from the item's dimensions and loading the item's image into them. showNow wraps this
 * view in an XPopup whose back-press and outside-touch dismissal come from data. onCreate sends
 * the config listener onShow, onClick or onDismiss for that item. Tapping the image or the
 * container sets config.isClickImage before closing, while the close button leaves it unset. The
 * optional show callback runs later, in onShow.
 */
package oms.mmc.bcdialog

import android.annotation.SuppressLint
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView
import oms.mmc.bcdialog.config.BCDialogConfig
import oms.mmc.fast.base.config.Config
import oms.mmc.fast.base.image.ImageManager
import oms.mmc.fast.base.resource.dp
import oms.mmc.fast.base.resource.setOnClickDebouncing
import oms.mmc.repository.dto.model.BCData

@SuppressLint("ViewConstructor")
class BCDialog(
    var activity: FragmentActivity,
    var config: BCDialogConfig,
    var data: BCData,
) : CenterPopupView(activity) {

    /**
     * 显示回调
     */
    private var onShowCallback: (() -> Unit)? = null

    /**
     * Passing null clears the callback, so onShow then does nothing extra.
     */
    fun setOnShowCallback(callback: (() -> Unit)?) {
        onShowCallback = callback
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_background_control
    }

    override fun onCreate() {
        super.onCreate()
        // The listener's onShow is reported here, as the content is built and before views are
        // sized, while onShowCallback waits for onShow.
        config.listener?.onShow(data)
        val dialogBg = findViewById<ImageView>(R.id.vDialogBg)
        val dialogClose = findViewById<ImageView>(R.id.vDialogClose)
        val containerLayout = findViewById<FrameLayout>(R.id.vDialogSvgContainer)
        // 345.dp is passed to data's size getters, and one result sizes both views so the
        // container overlays the image exactly.
        val dialogDefaultWidth = data.getWidthDp(345.dp)
        val dialogDefaultHeight = data.getHeightDp(345.dp)
        dialogBg.layoutParams.width = dialogDefaultWidth
        dialogBg.layoutParams.height = dialogDefaultHeight
        containerLayout.layoutParams.width = dialogDefaultWidth
        containerLayout.layoutParams.height = dialogDefaultHeight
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
        // When hidden, the popup closes only by image click, or by back press or outside touch if
        // data enables them.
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

    /**
     * Initialized during construction, so it is set before the popup calls onCreate even though it
     * is declared later.
     */
    private val clickListener = View.OnClickListener {
        config.isClickImage = true
        config.listener?.onClick(data)
        dismiss()
    }

    override fun showNow() {
        XPopup.Builder(context)
            .dismissOnBackPressed(data.isDismissOnBackPressed())
            .dismissOnTouchOutside(data.isDismissOnTouchOutside())
            .asCustom(this)
            .show()
    }

    override fun onShow() {
        super.onShow()
        onShowCallback?.invoke()
    }

    /**
     * Config's global hook runs before every layout-params generation.
     */
    override fun generateLayoutParams(attrs: AttributeSet?): FrameLayout.LayoutParams {
        Config.beforeGenerateLayoutParams?.onGenerateLayoutParams()
        return super.generateLayoutParams(attrs)
    }
}

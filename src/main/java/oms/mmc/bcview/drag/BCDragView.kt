/*
 * Inflates the layout named by the config, which holds a draggable MoveFrameLayout with an image,
 * a vector container and a close button, then fetches entries through ModalRepository and shows
 * them one at a time. loadDragViewData must run first: it stores the activity, finds the child
 * views by id and copies the config's drag, snap, gravity and margin settings onto the movable
 * layout. Its data callback calls the onDragDataLoaded hook and shows the current entry. Taps
 * advance to the next entry, and the close button hides this view.
 */
package oms.mmc.bcview.drag

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import oms.mmc.bcview.R
import oms.mmc.bcview.config.BCConfig
import oms.mmc.bcview.config.BCDragConfig
import oms.mmc.fast.base.config.Config
import oms.mmc.fast.base.util.safeLet
import oms.mmc.fast.base.image.ImageManager
import oms.mmc.fast.base.resource.dp
import oms.mmc.fast.base.resource.setOnClickDebouncing
import oms.mmc.repository.ad.ModalRepository
import oms.mmc.repository.dto.model.BCData

open class BCDragView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private var activity: Activity? = null
    private var moveLayout: MoveFrameLayout? = null
    private var image: ImageView? = null
    private var svgContainer: FrameLayout? = null
    private var closeButton: ImageView? = null
    private var dragList: List<BCData>? = null
    private var index = 0

    /**
     * 下一页
     */
    private fun nextBanner(config: BCDragConfig, isNext: Boolean) {
        val mActivity = activity ?: return
        val mList = dragList
        if (mList.isNullOrEmpty()) {
            this.visibility = GONE
            return
        }
        if (isNext) {
            index += 1
        }
        // Wraps to 0 after the last entry, so repeated taps cycle through the list.
        if (index >= mList.size) index = 0
        mList.getOrNull(index)?.let { data ->
            config.listener?.onShow(data)
            // safeLet runs the block only when both sizes are non-null, and then gives the image
            // and the vector container the same size.
            safeLet(data.getWidthDp(70.dp), data.getHeightDp(70.dp)) { w, h ->
                image?.let {
                    it.layoutParams.width = w
                    it.layoutParams.height = h
                }
                svgContainer?.let {
                    it.layoutParams.width = w
                    it.layoutParams.height = h
                }
            }
            ImageManager.instance.imageLoader?.loadImageImmediate(mActivity, data.img, image, svgContainer)
            // The snap is deferred with post on whichever view is visible, because adjustLocation
            // uses the layout's current width.
            if (image?.visibility == VISIBLE) {
                image?.post { // 调整位置
                    moveLayout?.adjustLocation()
                }
            } else {
                svgContainer?.post { // 调整位置
                    moveLayout?.adjustLocation()
                }
            }
            // Stored as a property, not as a click listener, because MoveFrameLayout calls it
            // itself, and only for taps that did not turn into a drag.
            moveLayout?.clickListener = OnClickListener {
                config.listener?.onClick(data)
                nextBanner(config, true)
            }
            // Closing reports onDismiss and hides this whole view without advancing the index.
            if (data.isCloseButtonShow()) {
                closeButton?.visibility = VISIBLE
                closeButton?.setBackgroundResource(config.closeRes)
                closeButton?.setOnClickDebouncing {
                    config.listener?.onDismiss(data)
                    this.visibility = GONE
                }
            } else {
                closeButton?.visibility = GONE
            }
        }
    }

    protected open fun onDragDataLoaded(dragList: List<BCData>?) {}

    fun loadDragViewData(activity: Activity?, config: BCDragConfig) {
        if (activity == null) {
            this.visibility = GONE
            return
        }
        this.activity = activity
        // Attaches the layout to this view. If any of the four ids below is missing from the
        // layout, its field stays null and every use of it is skipped.
        LayoutInflater.from(context).inflate(config.layoutId, this, true)
        moveLayout = findViewById(R.id.vBCMoveFrameLayout)
        image = findViewById(R.id.vBCViewImage)
        svgContainer = findViewById(R.id.vBCViewSvgContainer)
        closeButton = findViewById(R.id.vBCViewClose)
        moveLayout?.let {
            it.isAttach = config.isAttach
            it.isDrag = config.isDrag
            (it.layoutParams as? LayoutParams)?.gravity = config.gravity
            (it.layoutParams as? LayoutParams)?.leftMargin = config.leftMargin
            (it.layoutParams as? LayoutParams)?.topMargin = config.topMargin
            (it.layoutParams as? LayoutParams)?.rightMargin = config.rightMargin
            (it.layoutParams as? LayoutParams)?.bottomMargin = config.bottomMargin
        }
        ModalRepository.getBCData(
            BCConfig.IS_TEST,
            config.channel,
            config.timing,
            config.accessToken?.invoke(),
            config.isCache,
            config.cacheMode
        ) {
            this.dragList = it?.data?.list
            onDragDataLoaded(dragList)
            nextBanner(config, false)
        }
    }

    /**
     * Runs the same hook as BCBannerView.getResources before each child's params are built from
     * XML, including during the inflate in loadDragViewData.
     */
    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams {
        Config.beforeGenerateLayoutParams?.onGenerateLayoutParams()
        return super.generateLayoutParams(attrs)
    }

}

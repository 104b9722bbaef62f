/*
 * Shows a full-screen, transparent coupon dialog whose picture and click target both depend on the
 * integer type. The caller sets type and, optionally, statusListener, then calls show.
 * onCreateView styles the window and inflates the layout, and onActivityCreated picks the image
 * for type and wires both clicks. onClick then either opens a page built from the server base URL
 * and dismisses, or just dismisses. show and dismiss log and swallow exceptions, and every
 * dismissal is reported to statusListener.
 */
package oms.mmc.app.eightcharacters.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.FragmentManager
import android.widget.ImageView
import oms.mmc.app.eightcharacters.BaseApplication
import oms.mmc.app.eightcharacters.R
import oms.mmc.app.eightcharacters.activity.NotificationActivity
import oms.mmc.util.Logger

class CouponDialog : BaseDialogFragment(), View.OnClickListener {

    /**
     * Chooses both the image in onActivityCreated and the page opened on click, so set it before
     * showing. A value outside DialogType leaves the layout's own image, and an image click then
     * only dismisses.
     */
    var type: Int = DialogType.TYPE_DAY
    /**
     * Told from onDismiss after each dismissal; when null, no one is told.
     */
    var statusListener: BaseDialogFragment.OnDismissListener? = null
    /**
     * Looked up again on every access through requireView, so reading it before the view exists or
     * after it is destroyed throws.
     */
    private val yqwImg: ImageView get() = requireView().findViewById<ImageView>(R.id.yqwImg)!!
    private val yqwCloseBtn: View get() = requireView().findViewById<View>(R.id.yqwCloseBtn)!!

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // For example, type 4 (TYPE_XINGGE) shows yqw_dialog_xingge; only the picture is chosen
        // here, and the click target is resolved later in onClick.
        when (type) {
            DialogType.TYPE_DAY -> yqwImg.setImageResource(R.drawable.yqw_dialog_day)
            DialogType.TYPE_MONTH -> yqwImg.setImageResource(R.drawable.yqw_dialog_month)
            DialogType.TYPE_YEAR -> yqwImg.setImageResource(R.drawable.yqw_dialog_year)
            DialogType.TYPE_TEN_YEAR -> yqwImg.setImageResource(R.drawable.yqw_dialog_ten_year)
            DialogType.TYPE_XINGGE -> yqwImg.setImageResource(R.drawable.yqw_dialog_xingge)
            DialogType.TYPE_CAIYUN -> yqwImg.setImageResource(R.drawable.yqw_dialog_caiyun)
            DialogType.TYPE_HUNLIAN -> yqwImg.setImageResource(R.drawable.yqw_dialog_hunlian)
            DialogType.TYPE_SHIYE -> yqwImg.setImageResource(R.drawable.yqw_dialog_shiye)
            DialogType.TYPE_JAINKANG -> yqwImg.setImageResource(R.drawable.yqw_dialog_jiankang)
        }
        yqwImg.setOnClickListener(this)
        yqwCloseBtn.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // The image is matched by its view reference and the close button by a lookup in the
        // current view; if the view is gone, that lookup is null and never matches a real view.
        when (v) {
            yqwImg -> {
                // Each type appends its own path to the server base URL, and the month, year and
                // ten-year types share one path; with or without a match, the dialog is dismissed
                // next.
                when (type) {
                    DialogType.TYPE_DAY -> NotificationActivity.gotoOnlineListPage(BaseApplication.getContext(), oms.mmc.util.ServerConfig.getBaseUrl(BaseApplication.getContext()) + "/quickStep1", false, true)
                    DialogType.TYPE_MONTH -> NotificationActivity.gotoOnlineListPage(BaseApplication.getContext(), oms.mmc.util.ServerConfig.getBaseUrl(BaseApplication.getContext()) + "/highAnswerList?high_cate_id=3", false, true)
                    DialogType.TYPE_YEAR -> NotificationActivity.gotoOnlineListPage(BaseApplication.getContext(), oms.mmc.util.ServerConfig.getBaseUrl(BaseApplication.getContext()) + "/highAnswerList?high_cate_id=3", false, true)
                    DialogType.TYPE_TEN_YEAR -> NotificationActivity.gotoOnlineListPage(BaseApplication.getContext(), oms.mmc.util.ServerConfig.getBaseUrl(BaseApplication.getContext()) + "/highAnswerList?high_cate_id=3", false, true)
                    DialogType.TYPE_XINGGE -> NotificationActivity.gotoOnlineListPage(BaseApplication.getContext(), oms.mmc.util.ServerConfig.getBaseUrl(BaseApplication.getContext()) + "/highAnswerList?high_cate_id=12", false, true)
                    DialogType.TYPE_CAIYUN -> NotificationActivity.gotoOnlineListPage(BaseApplication.getContext(), oms.mmc.util.ServerConfig.getBaseUrl(BaseApplication.getContext()) + "/highAnswerList?high_cate_id=2", false, true)
                    DialogType.TYPE_HUNLIAN -> NotificationActivity.gotoOnlineListPage(BaseApplication.getContext(), oms.mmc.util.ServerConfig.getBaseUrl(BaseApplication.getContext()) + "/highAnswerList?high_cate_id=62", false, true)
                    DialogType.TYPE_SHIYE -> NotificationActivity.gotoOnlineListPage(BaseApplication.getContext(), oms.mmc.util.ServerConfig.getBaseUrl(BaseApplication.getContext()) + "/highAnswerList?high_cate_id=2", false, true)
                    DialogType.TYPE_JAINKANG -> NotificationActivity.gotoOnlineListPage(BaseApplication.getContext(), oms.mmc.util.ServerConfig.getBaseUrl(BaseApplication.getContext()) + "/", false, true)
                }
                dismiss()
            }
            view?.findViewById<View>(R.id.yqwCloseBtn) -> {
                dismiss()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The window is made transparent, padding-free, full-screen and undimmed, so only the
        // inflated layout is seen; a null dialog skips all of this.
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)// 去掉Dialog的标题，需要在setContentView()之前
        dialog?.window?.let {
            it.setBackgroundDrawableResource(R.color.transparent)
            it.decorView.setPadding(0, 0, 0, 0)
            it.attributes.apply {
                this.gravity = Gravity.CENTER
                this.height = ViewGroup.LayoutParams.MATCH_PARENT
                this.width = ViewGroup.LayoutParams.MATCH_PARENT
                this.dimAmount = 0.0f // 去掉遮冒层
                // Assigning the attributes back is what applies the changed gravity, size and dim
                // to the window.
                it.attributes = this
            }
        }
        return inflater.inflate(R.layout.coupon_dialog_alert, container, false)
    }


    /**
     * Any exception from dismissing, such as one raised after the state is saved, is logged and
     * dropped, so onClick can call this without crashing.
     */
    override fun dismiss() {
        try {
            super.dismiss()
        } catch (e: Exception) {
            Logger.e("errorLog", "reason===========>" + e.localizedMessage)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The listener is told only after the base class has handled the dismissal.
        super.onDismiss(dialog)
        statusListener?.onDismiss()
    }

    /**
     * A failing show is logged and dropped instead of reaching the caller.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (e: Exception) {
            Logger.e("errorLog", "reason===========>" + e.localizedMessage)
        }
    }

    /**
     * Integer codes for type; they must stay distinct, because onActivityCreated and onClick each
     * take the first branch that matches.
     */
    object DialogType {
        val TYPE_DAY = 0
        val TYPE_MONTH = 1
        val TYPE_YEAR = 2
        val TYPE_TEN_YEAR = 3
        val TYPE_XINGGE = 4
        val TYPE_CAIYUN = 5
        val TYPE_HUNLIAN = 6
        val TYPE_SHIYE = 7
        val TYPE_JAINKANG = 8
    }
}

/*
 * Represents one node in a linked chain of dialogs: each check builds its popup once, shows it,
 * and on dismissal passes the head mark to its successor and starts it. If createDialog returns
 * null, the chain moves straight on to the next check. The head mark lets the manager find the
 * check that is currently in progress.
 */
package oms.mmc.fastdialog.check

import androidx.fragment.app.FragmentActivity
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupStatus
import oms.mmc.util.ActivityUtils

/**
 * 单个弹框的检测
 *
 */
abstract class DialogCheck(var activity: FragmentActivity?) {
    var headerCheck: DialogCheck? = null //实例开头
    var nextCheck: DialogCheck? = null // 下一个实例

    var dialog: BasePopupView? = null // 弹框

    var handleNextCallback: (() -> Unit)? = null

    private fun isShowing(mDialog: BasePopupView?): Boolean = mDialog != null && mDialog.popupStatus == PopupStatus.Showing

    private fun isActivityFinishing(mActivity: FragmentActivity?) = ActivityUtils.isFinishing(mActivity)

    /**
     * 最前检测，准备检测，此处一般做一些数据判断
     *
     * @param mActivity
     */
    fun beforeCheckShow(mActivity: FragmentActivity?) {
        // 根据实际需求进行弹框弹出判断
        if (isActivityFinishing(mActivity)) {
            return
        }
        // Stops a second show call when continueCheckShow reaches a check that is already on
        // screen.
        if (isShowing(dialog)) {
            return
        }
        // The popup and its listener are created only once per check; later calls reuse them.
        if (dialog == null) {
            dialog = createDialog(mActivity!!)
            bindDismissListener(mActivity, dialog)
        }
        dialog?.let {
            showDialog(it)
        } ?: showNextCheck(mActivity)
    }

    /**
     * 显示下一个弹框
     *
     * @param mActivity
     */
    protected open fun showNextCheck(mActivity: FragmentActivity?) {
        if (nextCheck != null) {
            nextCheck?.let {
                // The head mark moves before the successor starts, so searchHeaderCheck from the
                // list front finds it; after A closes, A loses the mark and B gains it.
                nextCheck?.isHeaderCheck()
                headerCheck = null // 销毁自己的头节点的引用
            }
            nextCheck?.beforeCheckShow(mActivity)
        }
        // Runs after the successor has started, such as removing this check from the builder list.
        handleNextCallback?.invoke()
    }

    /**
     * 创建弹框；创建后需要监听[BasePopupView.OnDismissListener] 关闭弹框时，显示下一个弹框
     * @param activity
     * @return
     */
    protected abstract fun createDialog(activity: FragmentActivity): BasePopupView?

    /**
     * 绑定弹框监听关闭回调，关闭时显示下一个弹框
     *
     * @param mActivity
     */
    protected open fun bindDismissListener(mActivity: FragmentActivity, dialog: BasePopupView?) {
        dialog?.setOnDismissListener {
            showNextCheck(mActivity)
        }
    }

    /**
     * 显示弹框
     *
     * @param dialog 弹框
     */
    protected open fun showDialog(dialog: BasePopupView) {
        dialog.showNow()
    }

    /**
     * 此弹框是链表头检测，
     */
    fun isHeaderCheck() {
        headerCheck = this
    }

    fun searchHeaderCheck(): DialogCheck? {
        // Recursion along nextCheck ends with null when no later check holds the mark.
        return headerCheck ?: nextCheck?.searchHeaderCheck()
    }
}

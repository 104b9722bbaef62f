/*
 * Instance-level wrappers that run the shared, key-based dialog queue of the base class under the
 * fixed key "fast", with subclasses supplying that queue through createBuilder.
 */
package oms.mmc.fastdialog.check

import androidx.fragment.app.FragmentActivity

/**
 * 说明：弹框检测管理类
 * 1、支持多个弹框有优先级的按顺序进行依次弹框。
 * 2、后面的弹框会在前一个弹框关闭的回调{@link BasePopupView.OnDismissListener#onDismiss}时显示。
 *
 */
abstract class BaseDialogManager : BaseMultiDialogManager() {

    /**
     * 清空弹框显示列表，从新来一遍
     */
    fun clearDialogCheck() {
        BaseMultiDialogManager.clearDialogCheck("fast")
    }

    /**
     * 继续检测弹框显示
     *
     * @param activity
     */
    fun continueCheckShow(activity: FragmentActivity?) {
        BaseMultiDialogManager.continueCheckShow(activity, "fast")
    }

    fun createDialogCheck(activity: FragmentActivity?) {
        // The builder is built only when the base call runs this lambda, and it replaces any queue
        // already stored under the key.
        BaseMultiDialogManager.createDialogCheck(activity, "fast") {
            createBuilder(activity)
        }
    }

    /**
     * 得到 Builder
     *
     * @param activity
     */
    protected abstract fun createBuilder(activity: FragmentActivity?): Builder
}

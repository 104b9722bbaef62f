/*
 * Decides which popup, if any, one dialog item produces when its check runs, using the item's type
 * and the shared config flags.
 */
package oms.mmc.bcdialog.popup

import androidx.fragment.app.FragmentActivity
import com.lxj.xpopup.core.BasePopupView
import me.yokeyword.fragmentation.SupportActivity
import oms.mmc.bcdialog.BCDialog
import oms.mmc.bcdialog.BCListDialog
import oms.mmc.bcdialog.config.BCDialogConfig
import oms.mmc.fastdialog.check.DialogCheck
import oms.mmc.repository.dto.model.BCData

class BCDialogCheck(activity: FragmentActivity?, private val config: BCDialogConfig, private val bcData: BCData) : DialogCheck(activity) {
    override fun createDialog(activity: FragmentActivity): BasePopupView? {
        // Every dialog is suppressed when both intercept and isClickImage are set on the shared
        // config.
        if (config.clickIntercept && config.isClickImage) {
            return null
        }
        // Type "0" gives a single-item dialog, type "1" gives a list dialog only inside a
        // SupportActivity, and any other type yields no popup.
        if (bcData.type == "0") {
            return BCDialog(activity, config, bcData)
        }

        // 列表形式的弹窗
        if (bcData.type == "1" && activity is SupportActivity) {
            return BCListDialog(activity, config, bcData)
        }

        return null
    }
}

/*
 * Loads the home-screen dialog checks through BCDialogManager and runs them through the
 * BaseDialogManager machinery. showIndexDialog sets the request timing, a token supplier and a
 * click listener. Its callback stores the returned builder and then calls createDialogCheck.
 * createBuilder copies each stored check into a fresh builder, and it returns an empty one until a
 * fetch has stored something.
 */
package oms.mmc.app.eightcharacters.tools

import androidx.fragment.app.FragmentActivity
import com.velviria.talvavan.login.msg.LoginManager2
import oms.mmc.app.eightcharacters.entity.bean.CeSuanAdBean
import oms.mmc.bcdialog.config.BCDialogConfig
import oms.mmc.bcdialog.listener.DefaultBCDialogListener
import oms.mmc.bcdialog.manager.BCDialogManager
import oms.mmc.fastdialog.check.BaseDialogManager
import oms.mmc.fastdialog.check.BaseMultiDialogManager
import oms.mmc.repository.dto.model.BCData

class DialogCheckManager : BaseDialogManager() {

    private var dialogBuilder: BaseMultiDialogManager.Builder? = null

    override fun createBuilder(activity: FragmentActivity?): BaseMultiDialogManager.Builder {
        val builder = BaseMultiDialogManager.Builder()
        dialogBuilder?.let {
            for (item in it.list) {
                builder.addDialogCheck(item)
            }
        }
        return builder
    }

    fun showIndexDialog(activity: FragmentActivity?) {
        BCDialogConfig().apply {
            timing = "bazi_home"
            // The token is given as a lambda, so it is read when the dialog manager calls it
            // rather than when the config is built.
            accessToken = {
                LoginManager2.getMsgHandler().token
            }
            listener = DialogActionListener(activity)
        }.let {
            BCDialogManager.getDialogCheckList(activity, it, {
                // The fetched builder is stored before createDialogCheck runs, because
                // createBuilder reads it.
                dialogBuilder = it
                createDialogCheck(activity)
            })
        }
    }

    class DialogActionListener(private val activity: FragmentActivity?) : DefaultBCDialogListener() {
        override fun onShow(data: BCData) = Unit
        override fun onDismiss(data: BCData) = Unit

        /**
         * A click turns the dialog's contentType and content into a CeSuanAdBean and opens that
         * module. It does nothing if the activity is null.
         */
        override fun onClick(data: BCData) {
            activity?.let { act ->
                val extraBean = CeSuanAdBean(data.contentType, data.content)
                FunctionJumpController.instance.openModule(act, extraBean)
            }
        }
    }

    companion object {
        /**
         * A single shared instance is created the first time it is accessed, through Kotlin's
         * default synchronized lazy.
         */
        @JvmStatic
        val instance: DialogCheckManager by lazy {
            DialogCheckManager()
        }
    }
}

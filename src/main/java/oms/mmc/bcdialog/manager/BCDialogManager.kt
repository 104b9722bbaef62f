/*
 * Fetches dialog data from the repository using the config's test flag, channel, timing, token and
 * cache settings, then wraps each returned item in a BCDialogCheck added to a Builder. showDialog
 * hands that builder to the base manager's createDialogCheck under the config's timing, while
 * getDialogCheckList passes it to a callback so the caller decides what to do with it. Both write
 * the response's click-intercept flag back into the shared config, and every check built from it
 * later reads that flag.
 */
package oms.mmc.bcdialog.manager

import androidx.fragment.app.FragmentActivity
import oms.mmc.bcdialog.config.BCDialogConfig
import oms.mmc.bcdialog.popup.BCDialogCheck
import oms.mmc.fastdialog.check.BaseMultiDialogManager
import oms.mmc.repository.ad.ModalRepository
import oms.mmc.repository.dto.model.BCData

object BCDialogManager : BaseMultiDialogManager() {

    @JvmStatic
    fun showDialog(activity: FragmentActivity?, config: BCDialogConfig) {
        ModalRepository.getBCData(
            BCDialogConfig.IS_TEST, config.channel, config.timing, config.accessToken?.invoke(), config.isCache, config.cacheMode
        ) { dialogModel ->
            createDialogCheck(activity, config.timing) {
                val builder = Builder()
                if (dialogModel != null) {
                    // When the response has no data, this becomes true, the same as the config's
                    // default.
                    config.clickIntercept = dialogModel.data?.isClickIntercept() ?: true
                    dialogModel.data?.list?.forEach { dto ->
                        builder.addDialogCheck(BCDialogCheck(activity, config, dto))
                    }
                }
                return@createDialogCheck builder
            }
        }
    }

    @JvmStatic
    fun getDialogCheckList(activity: FragmentActivity?, config: BCDialogConfig, callback: (Builder) -> Unit, filterHandler: ((List<BCData>) -> Unit)? = null) {
        ModalRepository.getBCData(
            BCDialogConfig.IS_TEST, config.channel, config.timing, config.accessToken?.invoke(), config.isCache, config.cacheMode
        ) {
            val builder = Builder()
            if (it != null) {
                config.clickIntercept = it.data?.isClickIntercept() ?: true
                val list = it.data?.list
                if (list != null) {
                    // The filter is given the list before any check is built from it, and it is
                    // not called when the list is null.
                    filterHandler?.invoke(list)
                    for (d in list) builder.addDialogCheck(BCDialogCheck(activity, config, d))
                }
            }
            // The callback gets a builder even when the response or its list is null, in which
            // case the builder holds no checks.
            callback(builder)
        }
    }

    @JvmStatic
    fun continueShowDialog(activity: FragmentActivity?, config: BCDialogConfig) {
        // This resumes the base manager's pending checks that were registered under the same
        // timing key.
        continueCheckShow(activity, config.timing)
    }
}

/*
 * These are the callbacks for one dialog item being shown, clicked and dismissed.
 */
package oms.mmc.bcdialog.listener

import oms.mmc.repository.dto.model.BCData

interface BCDialogListener {
    fun onShow(data: BCData)

    fun onClick(data: BCData)

    fun onDismiss(data: BCData)
}

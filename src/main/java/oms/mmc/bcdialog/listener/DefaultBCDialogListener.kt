/*
 * This is a no-op implementation of the dialog callbacks, left open so a caller can override only
 * the events it needs.
 */
package oms.mmc.bcdialog.listener

import oms.mmc.repository.dto.model.BCData

open class DefaultBCDialogListener : BCDialogListener {
    override fun onShow(data: BCData) {

    }

    override fun onClick(data: BCData) {

    }

    override fun onDismiss(data: BCData) {

    }
}

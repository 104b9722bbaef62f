/*
 * Callbacks for an entry that is shown, clicked or dismissed.
 */
package oms.mmc.bcview.listener

import oms.mmc.repository.dto.model.BCData

interface BCViewListener {

    fun onShow(data: BCData)
    fun onClick(data: BCData)
    fun onDismiss(data: BCData)

}

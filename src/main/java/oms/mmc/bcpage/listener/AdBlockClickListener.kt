/*
 * Callback for ad taps; a tap on the title image passes position -1 and null content.
 */
package oms.mmc.bcpage.listener

import oms.mmc.repository.dto.model.AdBlockModel
import oms.mmc.repository.dto.model.AdContentModel

/**
 * content: 点击监听
 */
fun interface AdBlockClickListener {
    fun onClick(adBlockModel: AdBlockModel, bannerPosition: Int,adContentModel: AdContentModel?)
}

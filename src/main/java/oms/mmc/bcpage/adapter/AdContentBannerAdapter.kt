/*
 * This banner adapter shows ad content items and loads each slide from the item's img field, or
 * from null when the item is null.
 */
package oms.mmc.bcpage.adapter

import oms.mmc.repository.dto.model.AdContentModel

class AdContentBannerAdapter : BaseBannerAdapter<AdContentModel> {
    constructor(list: List<AdContentModel>?) : super(list)
    constructor(list: List<AdContentModel>?, radius: Float) : super(list, radius)

    override fun getPath(model: AdContentModel?): Any? {
        return model?.img
    }
}

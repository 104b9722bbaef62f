package oms.mmc.fast.multitype

/**
 * MultiType adapter of the fast lists.
 */
open class MultiTypeAdapter : com.drakeet.multitype.MultiTypeAdapter() {

    /**
     * Replaces the items with [list] and redraws the list.
     */
    fun swapData(list: List<Any>) {
        items = ArrayList(list)
        notifyDataSetChanged()
    }
}

package oms.mmc.fastlist.listener

import oms.mmc.fast.multitype.MultiTypeAdapter as RAdapter

/**
 * Receives the list adapter so that item types can be registered on it.
 */
fun interface ItemRegisterListener {
    fun onItemRegister(adapter: RAdapter)
}

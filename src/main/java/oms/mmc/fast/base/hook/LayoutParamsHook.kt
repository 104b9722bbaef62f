package oms.mmc.fast.base.hook

/**
 * Called by the fast views right before they generate layout params for their children
 * (see oms.mmc.fast.base.config.Config.beforeGenerateLayoutParams).
 */
fun interface LayoutParamsHook {
    fun onGenerateLayoutParams()
}

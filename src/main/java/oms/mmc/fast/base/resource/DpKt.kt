package oms.mmc.fast.base.resource

/**
 * dp -> px, rounded to the nearest pixel, as [Int.getDp].
 */
val Int.dp: Int
    get() = this.getDp()

val Float.dp: Float
    get() = this.getDp()

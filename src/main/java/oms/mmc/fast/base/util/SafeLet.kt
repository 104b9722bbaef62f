package oms.mmc.fast.base.util

/**
 * Runs [block] only when both values are non-null; returns null otherwise.
 */
inline fun <T1 : Any, T2 : Any, R> safeLet(p1: T1?, p2: T2?, block: (T1, T2) -> R): R? {
    return if (p1 != null && p2 != null) block(p1, p2) else null
}

/*
 * Pairs a value with an optional error; success means no error is held.
 */
package oms.mmc.fast.vm.result

class Outcome<T>(var data: T, var throwable: Throwable?) {

    val isSuccessful: Boolean
        inline get() = throwable == null

}

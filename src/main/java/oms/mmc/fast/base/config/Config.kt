/*
 * Holds a global hook, null by default, exposed to Java as a static field.
 */
package oms.mmc.fast.base.config

import oms.mmc.fast.base.hook.LayoutParamsHook

class Config {

    companion object {
        /**
         * what: 生成布局之前的钩子方法
         */
        @JvmField
        var beforeGenerateLayoutParams: LayoutParamsHook? = null
    }
}

/*
 * Builds a root fragment by reflection from getFragmentClass, gives it the intent extras, loads it
 * into base_container, and forwards activity results to it.
 */
package oms.mmc.fast.base

import android.content.Intent
import me.yokeyword.fragmentation.ISupportFragment
import me.yokeyword.fragmentation.SupportFragment
import oms.mmc.fast.R
import oms.mmc.fast.binding.BaseContainerBinding

/**
 * path：oms.mmc.fast.base.BaseCommonActivity
 */
abstract class BaseCommonActivity : BaseFastActivity<BaseContainerBinding>() {

    protected open var rootFragment: SupportFragment? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        this.rootFragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun setupViewBinding(): BaseContainerBinding = BaseContainerBinding.inflate(layoutInflater)

    override fun initRootFragment() {

        //加载主页fragment
        val any = getFragmentClass().newInstance()
        if (any is SupportFragment) {
            rootFragment = any
            any.arguments = intent.extras
            loadRootFragment(R.id.base_container, any as ISupportFragment)
        }
    }

    abstract fun getFragmentClass(): Class<*>

}

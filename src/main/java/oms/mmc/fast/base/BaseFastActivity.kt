/*
 * Sets up every screen in one fixed order from onCreate: the subclass supplies a ViewBinding, and
 * optional BindingParams are pushed into a data binding on its root. Then the root becomes the
 * content view, the root fragment is created, and onViewReady runs last.
 */
package oms.mmc.fast.base

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.util.forEach
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.viewbinding.ViewBinding
import me.yokeyword.fragmentation.SupportActivity
import oms.mmc.fast.BR
import oms.mmc.fast.binding.BindingParams

/**
 * path：oms.mmc.fast.base.BaseFastActivity
 */
abstract class BaseFastActivity<T : ViewBinding> : SupportActivity() {

    /**
     * Assigned in init before any other use; reading it earlier throws because it is lateinit.
     */
    protected lateinit var viewBinding: T

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        init()
    }

    private fun bindParams(params: BindingParams) {
        // Fails with an exception if the root is not a data binding layout, since bind then
        // returns null.
        val binding = DataBindingUtil.bind<ViewDataBinding>(viewBinding.root) as ViewDataBinding
        binding.lifecycleOwner = this
        binding.setVariable(BR.vm, params.viewModel)
        params.adapter?.let {
            binding.setVariable(BR.adapter, it)
        }
        params.itemDecoration?.let {
            binding.setVariable(BR.itemDecoration, it)
        }
        // Applied last, so an entry keyed by BR.vm or BR.adapter replaces the value set above.
        params.bindingParams.forEach { key, value ->
            binding.setVariable(key, value)
        }
    }

    /**
     * 初始化
     */
    protected open fun init() {
        //设置activity
        setActivity(this)
        //设置上下文
        setBaseContext(this.baseContext)
        //创建ViewBinding
        viewBinding = setupViewBinding()
        //绑定参数
        createBindingParams()?.run {
            bindParams(this)
        }
        //设置view
        setContentView(viewBinding.root)
        //创建root fragment
        initRootFragment()
        //setContentView之后回调
        onViewReady()
    }

    protected abstract fun initRootFragment()

    protected abstract fun setupViewBinding(): T

    protected open fun onViewReady() {}

    protected open fun createBindingParams(): BindingParams? = null

    protected fun setActivity(activity: AppCompatActivity) {

    }

    protected fun setBaseContext(context: Context) {

    }

}

/*
 * Carries the values BaseFastActivity sets as data-binding variables, with extra ones keyed by
 * binding variable id.
 */
package oms.mmc.fast.binding

import android.util.SparseArray
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView

class BindingParams(
    val viewModel: ViewModel,
    val adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null,
    val itemDecoration: RecyclerView.ItemDecoration? = null
) {

    val bindingParams = SparseArray<Any>()

    fun addBindingParam(key: Int, value: Any?): BindingParams {
        // The first value for a key wins; a key stored as null can still be replaced.
        if (bindingParams.get(key) == null) {
            bindingParams.put(key, value)
        }
        return this
    }

}

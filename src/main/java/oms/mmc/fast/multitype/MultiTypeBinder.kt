package oms.mmc.fast.multitype

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.drakeet.multitype.ItemViewDelegate

/**
 * An item type of a [MultiTypeAdapter] given by its layout: the holder is made from
 * [getLayoutId], and [onBindViewHolder] fills it.
 */
abstract class MultiTypeBinder<T> : ItemViewDelegate<T, BaseViewHolder>() {

    abstract fun getLayoutId(): Int

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(getLayoutId(), parent, false))
    }

    abstract override fun onBindViewHolder(holder: BaseViewHolder, item: T)
}

/*
 * Completion callback for the paired image loads of one navigation tab. Once both drawables are
 * available, it builds a checked/unchecked StateListDrawable, sizes it and places it above the
 * button text. It also sets the button's title from the data entry.
 */
package oms.mmc.bcview.util

import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.widget.Button
import kotlin.jvm.internal.Ref
import oms.mmc.fast.base.resource.getDp
import oms.mmc.fast.base.util.MultiAsyncTask
import oms.mmc.repository.dto.model.BCData

/**
 * Describe: 两张图片加载完成后组装Selector并设置到按钮上
 */
class SelectorFinishListener(
    private val normal: Ref.ObjectRef<Drawable?>,
    private val checked: Ref.ObjectRef<Drawable?>,
    private val data: BCData,
    private val index: Int,
    private val button: Button
) :
    MultiAsyncTask.FinishListener {
    /**
     * A timeout leaves the button as it was.
     */
    override fun onTimeOut() {
    }

    override fun onFinish() {
        // If either image failed to load, the button is left unchanged rather than given a
        // one-state icon.
        if (normal.element == null || checked.element == null) {
            return
        }

        val stateListDrawable = StateListDrawable()
        stateListDrawable.addState(intArrayOf(android.R.attr.state_checked), checked.element)
        stateListDrawable.addState(intArrayOf(-android.R.attr.state_checked), normal.element)
        // A numeric width string is used directly as pixels. Otherwise position 2 gets 44dp and
        // the others 24dp, so a null width on the middle tab gives getDp(44).
        val w = data.width?.toIntOrNull() ?: if (index == 2) getDp(44) else getDp(24)
        val h = data.height?.toIntOrNull() ?: if (index == 2) getDp(44) else getDp(24)
        // Bounds must be set because setCompoundDrawables draws with the drawable's existing
        // bounds.
        stateListDrawable.setBounds(0, 0, w, h)
        button.compoundDrawablePadding = getDp(2)
        button.setCompoundDrawables(null, stateListDrawable, null, null)
        button.text = data.title
    }
}

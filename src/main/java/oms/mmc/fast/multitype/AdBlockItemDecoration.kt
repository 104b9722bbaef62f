package oms.mmc.fast.multitype

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing of the entries of one ad block.
 *
 * type "linear_vertical_type": entries one under another, [space] between them;
 * "linear_horizontal_type": entries side by side, [space] between them;
 * "grid_vertical_type": [spanCount] columns, [horizontalSpace] between columns, [space] between rows.
 * [left], [top] and [right] pad every entry, [bottom] is added below the last entry (last row).
 */
class AdBlockItemDecoration private constructor(
    private val left: Int,
    private val top: Int,
    private val right: Int,
    private val bottom: Int,
    private val type: String,
    private val spanCount: Int,
    private val horizontalSpace: Int,
    private val space: Int
) : RecyclerView.ItemDecoration() {

    /** linear blocks */
    constructor(left: Int, top: Int, right: Int, bottom: Int, type: String, space: Int) :
            this(left, top, right, bottom, type, 1, 0, space)

    /** grid blocks */
    constructor(horizontalSpace: Int, bottom: Int, type: String, spanCount: Int, verticalSpace: Int) :
            this(0, 0, 0, bottom, type, spanCount, horizontalSpace, verticalSpace)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val count = parent.adapter?.itemCount ?: 0
        outRect.set(left, top, right, 0)
        when (type) {
            "linear_horizontal_type" -> {
                if (position > 0) outRect.left += space
                outRect.bottom = bottom
            }
            "grid_vertical_type" -> {
                val span = if (spanCount > 0) spanCount else 1
                val column = position % span
                // each column gives up the same width, so the columns stay equally wide
                outRect.left += column * horizontalSpace / span
                outRect.right += horizontalSpace - (column + 1) * horizontalSpace / span
                if (position >= span) outRect.top += space
                val lastRowStart = (count - 1) / span * span
                if (position >= lastRowStart) outRect.bottom = bottom
            }
            else -> {
                if (position > 0) outRect.top += space
                if (position == count - 1) outRect.bottom = bottom
            }
        }
    }
}

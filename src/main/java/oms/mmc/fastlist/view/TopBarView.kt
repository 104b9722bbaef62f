package oms.mmc.fastlist.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import oms.mmc.fast.base.resource.getDp
import oms.mmc.fastlist.R

/**
 * Title bar of the fast pages: a back button that closes the hosting activity and a centred title.
 */
class TopBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val backView = ImageView(context)
    private val titleView = TextView(context)

    init {
        minimumHeight = getDp(48)
        backView.id = R.id.vTopBarBack
        backView.setImageResource(R.drawable.fast_top_bar_back)
        backView.setOnClickListener { (getContext() as? Activity)?.finish() }
        addView(backView, LayoutParams(getDp(48), getDp(48), Gravity.START or Gravity.CENTER_VERTICAL))
        titleView.id = R.id.vTopBarTitle
        titleView.setTextColor(Color.BLACK)
        titleView.textSize = 17f
        titleView.gravity = Gravity.CENTER
        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun setTitle(@StringRes resId: Int) {
        titleView.setText(resId)
    }

    fun setTitle(title: CharSequence?) {
        titleView.text = title
    }
}

package com.melterio.sdk.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

/**
 * The chat page's title bar container (back button, title, setting); its children come from the
 * page layout. The status-bar padding is added by StatusBarUtils.setContainerPadding.
 */
class TopView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr)

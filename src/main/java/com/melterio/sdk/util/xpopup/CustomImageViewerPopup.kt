/*
 * Names a subclass of the library image viewer, adding no behavior.
 */
package com.melterio.sdk.util.xpopup

import android.content.Context
import com.lxj.xpopup.core.ImageViewerPopupView

class CustomImageViewerPopup(context: Context): ImageViewerPopupView(context)

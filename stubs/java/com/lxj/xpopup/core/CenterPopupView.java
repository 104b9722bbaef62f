// Stand-in for the XPopup library (com.lxj.xpopup, app's fork), written from the app's calls; not the original source.
package com.lxj.xpopup.core;

import android.content.Context;

/** A popup whose content is centred in the screen (see {@link BasePopupView}). */
public class CenterPopupView extends BasePopupView {
    public CenterPopupView(Context context) {
        super(context);
    }
}

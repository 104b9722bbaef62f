// Stand-in for the XPopup library (com.lxj.xpopup, app's fork), written from the app's calls; not the original source.
package com.lxj.xpopup.interfaces;

/** Called when the confirm button of an {@code XPopup.Builder.asConfirm} popup is clicked. */
public interface OnConfirmListener {
    void onConfirm();
}

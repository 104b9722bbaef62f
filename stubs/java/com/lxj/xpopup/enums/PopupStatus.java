// Stand-in for the XPopup library (com.lxj.xpopup, app's fork), written from the app's calls; not the original source.
package com.lxj.xpopup.enums;

/** State of a popup: {@link #Showing} while it is on screen, {@link #Dismiss} otherwise. */
public enum PopupStatus {
    Showing,
    Dismiss
}

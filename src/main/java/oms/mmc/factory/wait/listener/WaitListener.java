/*
 * Callbacks for the life of a wait dialog of type T: when it is shown, hidden, created for an
 * Activity with its message, and destroyed.
 */
package oms.mmc.factory.wait.listener;

import android.app.Activity;

/**
 * oms.mmc.factory.wait.listener.WaitListener
 * <T> Type of dialog
 *
 */
public interface WaitListener<T> {
    void onShowWaitDialog();


    void onHideWaitDialog();


    void onCreateDialog(T dialog, Activity activity, CharSequence message);


    void onDestroyDialog();
}

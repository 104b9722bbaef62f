package oms.mmc.factory.wait.api;

import android.content.DialogInterface;

/**
 * The dialog surface a wait controller drives: message and title, plus dismiss and cancel from
 * DialogInterface.
 */
public interface WaitDialogView extends DialogInterface {
    /**
     * Set the message to display.
     *
     * @param message the message to display
     */
    void setMessage(CharSequence message);

    /**
     * Takes a string resource id; implementations resolve it to text before showing it.
     */
    void setMessage(int i);


    /**
     * Sets the title to display in the dialog.
     *
     * @param title the title to display in the dialog.
     */
    void setTitle(CharSequence title);


    /**
     * Sets the title to display in the dialog.
     *
     * @param titleId The resource id of the text to display in the title of the dialog.
     */
    void setTitle(int titleId);
}

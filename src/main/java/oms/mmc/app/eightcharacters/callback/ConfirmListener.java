/*
 * Callback pair for a confirm or cancel choice made by the user.
 */
package oms.mmc.app.eightcharacters.callback;

public interface ConfirmListener {
    void onSureListener();

    void onCancelListener();
}

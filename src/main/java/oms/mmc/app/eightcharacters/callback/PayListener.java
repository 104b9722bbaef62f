/*
 * Single-method callback invoked when a payment succeeds.
 */
package oms.mmc.app.eightcharacters.callback;

public interface PayListener {
    void paySuccess();
}

/*
 * Receives pay cancel, failure, or success with the product id.
 */
package oms.mmc.version;

public interface PayVersionListener {
    void onPayCancel();
    void onPayFailture();
    void onPaySuccess(String productid);
}

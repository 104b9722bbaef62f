/*
 * Receives a chosen time string through setShiCheng.
 */
package oms.mmc.app.eightcharacters.callback;

public interface ShiChengListener {
    void setShiCheng(String timeString);
}

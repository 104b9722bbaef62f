/*
 * Single-method callback that reports a clicked item's integer value.
 */
package oms.mmc.app.eightcharacters.callback;

public interface OnItemClickListener {
    void OnItemClick(int v);
}

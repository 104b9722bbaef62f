/*
 * Callback interface told when something becomes visible or hidden.
 */
package oms.mmc.app.eightcharacters.stats;

public interface VisibilityListener
{
	/**
	 * 可视状态变化
	 * 
	 * @param isVisible
	 */
	void onVisible(boolean isVisible);
}

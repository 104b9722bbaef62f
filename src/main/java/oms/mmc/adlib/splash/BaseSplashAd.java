/*
 * Gives splash ads a shared base with type constant 0 and an empty onDestroy.
 */
package oms.mmc.adlib.splash;

import oms.mmc.adlib.BaseAdInfo;

/**
 * 启动页所有子广告的基类
 *
 */
public abstract class BaseSplashAd extends BaseAdInfo {
	public static final int SPLASH_AD_TYPE_SHUN_LI = 0;

	@Override
	public void onDestroy() {
	}
}

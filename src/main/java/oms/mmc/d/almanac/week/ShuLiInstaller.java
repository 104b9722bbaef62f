/*
 * Sets the "installshuli" preference to true once ShuLiIntents returns a launch intent. The guard
 * reads only the XML default, not the stored value.
 */
package oms.mmc.d.almanac.week;

import android.content.Context;
import android.content.Intent;

import oms.mmc.d.almanac.prefs.AlcPreferences;
import oms.mmc.d.almanac.util.ShuLiIntents;

public class ShuLiInstaller {

	private static String installKey = "installshuli";// 安装数理应用

	public static void installShuLiCount(Context context) {
		// When the XML has no entry, the default read gives false.
		boolean isSuccess = AlcPreferences.getDefaultBoolean(context, installKey);
		Intent shuliIntent = ShuLiIntents.getShuLiIntent(context);
		if (!isSuccess) {
			if (shuliIntent != null) {
				AlcPreferences.setBoolean(context, installKey, true);
			}
		}
	}

}

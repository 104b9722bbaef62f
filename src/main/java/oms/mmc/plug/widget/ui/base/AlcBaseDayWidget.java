/*
 * Limits widget refreshes to at most one per calendar day for each subclass, unless the resource
 * language code has changed since the last refresh. The base widget's broadcast handler calls
 * shouldUpdate. When it allows a refresh, it stores the current time and language in the
 * "widget_day" preferences. The keys use the simple class name, so each widget subclass keeps its
 * own record.
 */
package oms.mmc.plug.widget.ui.base;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import oms.mmc.util.Logger;

import oms.mmc.d.almanac.util.DateUtil;
import oms.mmc.d.almanac.util.LocaleUtils;
import oms.mmc.d.almanac.util.PreferenceUtil;

public abstract class AlcBaseDayWidget extends AlcBaseWidget {

	/**
	 * 是否应该执行更新操作。跟据上次更新的天数，以及语言是否改变
	 */
	protected boolean shouldUpdate(Context context, Intent intent) {
		SharedPreferences sp = PreferenceUtil.getSp(context, "widget_day");
		String suffix = getClass().getSimpleName();
		
		Logger.d("[widget] suffix= " + suffix);
		
		String last_time_key = "alc_last_time_" + suffix;
		String last_lan_key = "alc_last_lan_" + suffix;
		long last_time = sp.getLong(last_time_key, 0L);
		// The current code is the default here, so a missing entry counts as an unchanged
		// language. The first run still refreshes because the stored time is then 0.
		int lastLanguageCode = sp.getInt(last_lan_key, LocaleUtils.getResConfigCode(context));
		int resConfigCode = LocaleUtils.getResConfigCode(context);
		boolean isUpdate = true;
		long currentTimeMillis = System.currentTimeMillis();
		// A stored time of 0 means nothing has been recorded yet, which forces a refresh.
		// Otherwise a refresh is due once the stored time falls on a different day from now.
		boolean isOneDay = (0 != last_time && DateUtil.isSameDay(last_time, currentTimeMillis));
		boolean isSameLan = lastLanguageCode == resConfigCode;
		if (isOneDay && isSameLan) {
			isUpdate = false;
		} else {
			SharedPreferences.Editor edit = sp.edit();
			edit.putInt(last_lan_key, resConfigCode);
			edit.putLong(last_time_key, currentTimeMillis);
			// commit writes synchronously, so the next timed broadcast reads the new day and
			// language and skips the refresh.
			edit.commit();
		}
		
		return isUpdate;
	}
}

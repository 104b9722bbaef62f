/*
 * Rotates a seven-entry weekday label array so that it begins at the stored week head. The head is
 * 1-based, so 1 keeps the array's own order. Each method reads the head from AlcPreferences and
 * walks seven positions with wraparound.
 */
package oms.mmc.d.almanac.week;

import android.content.Context;
import android.content.res.Resources;

import lib.base.util.log.BaseLine;
import oms.mmc.d.almanac.prefs.AlcPreferences;
import oms.mmc.plug.widget.layout.WeekLabelLayout;
import oms.mmc.plug.widget.modul.R;

public class WeekUtils {

	/**
	 * 获取一周的星期
	 * @param c
	 * @return
	 */
	public static WeekLabelLayout.WeekLabel[] getWeekItems(Context c) {
		int head = AlcPreferences.getWeekHead(c);
		String[] labels = c.getResources().getStringArray(R.array.alc_week_short);
		final WeekLabelLayout.WeekLabel[] items = new WeekLabelLayout.WeekLabel[7];
		// A head of 2 starts at index 1 and yields indices 1,2,3,4,5,6,0. The head must be within
		// 1..7, and the arrays need at least seven entries.
		int i = head - 1;
		for (int j = 0; j < 7; j++) {
			items[j] = new WeekLabelLayout.WeekLabel();
			items[j].label = labels[i];
			// Colour follows the source index, so entries 0 and 6 stay red wherever the rotation
			// places them.
			items[j].textColor = i == 0 || i == 6 ? android.R.color.holo_red_light : android.R.color.white;
			i++;
			i %= 7;
		}
		return items;
	}

	/**
	 * 一周从星期几开始
	 * @param context
	 * @return
	 */
	public static String[] getWeekNames(Context context) {
		int head = AlcPreferences.getWeekHead(context);
		String[] labels = context.getResources().getStringArray(R.array.alc_week_short);
		// The array is sized to labels.length, but only the first seven slots are filled.
		String[] items = new String[labels.length];
		int i = head - 1;
		for (int j = 0; j < 7; j++) {
			items[j] = labels[i];
			i++;
			i %= 7;
		}
		return items;
	}

	/** 按一周的起始日重排星期标签 */
	public static String[] getWidgetWeekDaysLable(Context mContext, String[] strs) {
		int firstDayOfWeek = AlcPreferences.getWeekHead(mContext);
		BaseLine.i("firstDayOfWeek :" + firstDayOfWeek);
		String[] mWeekDaysLabels = new String[7];
		// Uses the same rotation as getWeekNames but takes the caller's array, and the result is
		// always seven long.
		int i = firstDayOfWeek - 1;
		for (int j = 0; j < 7; j++) {
			mWeekDaysLabels[j] = strs[i];
			i++;
			i %= 7;
		}
		return mWeekDaysLabels;
	}

	public static String[] getWidgetWeekDaysLable_e(Context mContext, Resources res) {
		// Loads the _e weekday array and hands it to the shared rotation; the _s variant below
		// does the same with its array.
		String[] mWeekDayArray = res.getStringArray(R.array.alc_data_week_days_e);
		return getWidgetWeekDaysLable(mContext, mWeekDayArray);
	}

	public static String[] getWidgetWeekDaysLable_s(Context mContext, Resources resources) {
		String[] mWeekDayArray = resources.getStringArray(R.array.alc_data_week_days_s);
		return getWidgetWeekDaysLable(mContext, mWeekDayArray);
	}
}

/*
 * Maps a style index to localized widget labels. For yi and ji, index 0 to 3 selects one of four
 * string resources and any other index yields an empty string. For week-day labels, one array
 * serves 0 and 1 and a second array serves every other index.
 */
package oms.mmc.plug.widget.data;

import android.content.Context;
import android.content.res.Resources;

import oms.mmc.d.almanac.week.WeekUtils;
import oms.mmc.plug.widget.modul.R;

public class AlmanacLabels {

	public static String getJi(Context context, int index) {
		Resources resources = context.getResources();
		if (index == 0) {
			return resources.getString(R.string.alc_data_ji_cn_s);
		} else if (index == 1) {
			return resources.getString(R.string.alc_data_ji_cn_h);
		} else if (index == 2) {
			return resources.getString(R.string.alc_data_ji_cn_t);
		} else if (index == 3) {
			return resources.getString(R.string.alc_data_ji_cn_e);

		}
		return "";
	}

	public static String[] getWeekDay(Context context, int index) {
		Resources resources = context.getResources();
		// Negative or out-of-range indexes fall through to the second label set, not to an empty
		// result.
		if (index == 0 || index == 1) {
			return WeekUtils.getWidgetWeekDaysLable_s(context, resources);
		}
		return WeekUtils.getWidgetWeekDaysLable_e(context, resources);
	}

	public static String getYi(Context context, int index) {
		Resources resources = context.getResources();
		if (index == 0) {
			return resources.getString(R.string.alc_data_yi_cn_s);
		} else if (index == 1) {
			return resources.getString(R.string.alc_data_yi_cn_h);
		} else if (index == 2) {
			return resources.getString(R.string.alc_data_yi_cn_t);
		} else if (index == 3) {
			return resources.getString(R.string.alc_data_yi_cn_e);
		}
		return "";
	}

}

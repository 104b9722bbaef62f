/*
 * Supplies rows to a collection widget listing the festivals of one month. The constructor fixes
 * the month and the selected day from intent extras. onDataSetChanged rebuilds the festival list
 * through initData, getCount and getViewAt serve rows from that list, and onDestroy empties it.
 * Each row shows the day's first festival name and its date, highlighted when it falls on the
 * selected day.
 */
package oms.mmc.d.almanac.widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.velviria.feast.core.Feast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import lib.base.util.log.BaseLine;
import oms.mmc.d.almanac.util.DateUtil;
import oms.mmc.plug.widget.data.AlmanacData;
import oms.mmc.plug.widget.data.AlmanacFacade;
import oms.mmc.plug.widget.modul.R;

public class WidgetFactory implements RemoteViewsService.RemoteViewsFactory {

	private String logTag = "[wdt factory]";
	/**
	 * Filled only by initData, so it stays empty until the host first calls onDataSetChanged.
	 */
	private ArrayList<FeastItem> feasts = new ArrayList<FeastItem>();// 当前月的节日数据
	private Calendar currentMonth = Calendar.getInstance();
	private Calendar today = Calendar.getInstance();
	private Context context;

	public WidgetFactory(Context context, Intent intent) {
		this.context = context;
		feasts.clear();
		long current = System.currentTimeMillis();
		// Either extra that is absent falls back to the current time, so the widget shows this
		// month with today selected.
		long currentMothTime = intent.getLongExtra("CALENDAR_MOTH", current);
		long selectTime = intent.getLongExtra("CALENDAR_TODAY", current);
		currentMonth.setTimeInMillis(currentMothTime);
		today.setTimeInMillis(selectTime);
		BaseLine.i(logTag + "currentMothTime" + currentMothTime);
		BaseLine.i(logTag + " selectTime" + selectTime);
	}

	@Override
	public void onCreate() {
		BaseLine.i(logTag + "AlcWidgetFactory onCreat.....");
	}

	@Override
	public void onDataSetChanged() {
		BaseLine.i(logTag + "AlcWidgetFactory onDataSetChanged.....");
		initData();
	}

	@Override
	public void onDestroy() {
		feasts.clear();
	}

	@Override
	public int getCount() {
		return feasts.size();
	}

	@Override
	public RemoteViews getViewAt(int position) {
		BaseLine.i("[]getViewAt, position=" + position);
		// Positions outside the current list give a null view.
		if (position < 0 || position >= getCount()) {
			return null;
		}
		BaseLine.i("getViewAt, position=" + position);
		FeastItem feastItem = feasts.get(position);
		RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.alc_wdt_list_item);
		rv.setTextViewText(R.id.alc_wdt_list_item_text, feastItem.feastName);
		rv.setTextViewText(R.id.alc_wdt_list_item_date, feastItem.feastDate);
		Resources res = context.getResources();
		// The selected day uses the weekend text colour for both texts. Other rows get the
		// festival colour for the name and white for the date.
		if (feastItem.isSelect) {
			rv.setTextColor(R.id.alc_wdt_list_item_text, res.getColor(R.color.alc_widget_calendar_weekend_text));
			rv.setTextColor(R.id.alc_wdt_list_item_date, res.getColor(R.color.alc_widget_calendar_weekend_text));
		} else {
			rv.setTextColor(R.id.alc_wdt_list_item_text, res.getColor(R.color.alc_widget_jieri_color));
			rv.setTextColor(R.id.alc_wdt_list_item_date, res.getColor(android.R.color.white));
		}
		return rv;
	}

	@Override
	public RemoteViews getLoadingView() {
		// Returning null lets the widget host show its default loading view.
		return null;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public long getItemId(int position) {
		// The ID is the row position, which hasStableIds reports as stable.
		return position;
	}

	@Override
	public boolean hasStableIds() {
		BaseLine.i("hasStableIds");
		return true;
	}

	public void initData() {
		List<AlmanacData> datas = AlmanacFacade.getMonthDatas(context, currentMonth, true);
		// The list is cleared after fetching, so a refresh fully replaces the previous rows.
		feasts.clear();
		AlmanacData tempData;
		Feast tempFeast;
		// The pattern "MM.dd" turns, for example, March 5 into "03.05".
		SimpleDateFormat sdf = new SimpleDateFormat("MM.dd");
		String dateStr;
		boolean isSelect;
		boolean isInMonth;
		for (int j = 0; j < datas.size(); j++) {
			tempData = datas.get(j);
			List<Feast> feastList = tempData.festivalList;
			if (feastList == null || feastList.size() <= 0) {
				continue;
			}
			// Only the first festival of each day becomes a row.
			tempFeast = feastList.get(0);
			Calendar cal = tempData.solar;
			dateStr = sdf.format(cal.getTimeInMillis());
			isSelect = DateUtil.isSameDay(cal, today);
			// Days that the facade returns outside currentMonth are dropped by the check below.
			isInMonth = DateUtil.isSameMonth(cal, currentMonth);
			if (!TextUtils.isEmpty(tempFeast.name) && isInMonth) {
				BaseLine.i(logTag + " tempFeast:" + tempFeast.name);
				feasts.add(new FeastItem(tempFeast.name, dateStr, isSelect));
			}
		}
	}

	/**
	 * A row model for one widget line, whose toString joins its fields with '#', for example
	 * "Name#03.05#true".
	 */
	public static class FeastItem {

		public String feastName;
		public String feastDate;
		public boolean isSelect;

		public FeastItem(String feastName, String feastDate, boolean isSelect) {
			this.feastName = feastName;
			this.feastDate = feastDate;
			this.isSelect = isSelect;
		}

		@Override
		public String toString() {
			return feastName + "#" + feastDate + "#" + isSelect;
		}
	}

}

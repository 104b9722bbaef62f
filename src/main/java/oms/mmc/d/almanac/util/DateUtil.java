/*
 * Helpers that convert between timestamps and formatted date strings, find the start and end
 * second of a day, and compare two instants field by field. Formatting and parsing use
 * SimpleDateFormat with the default locale and time zone. timestamp2Str takes seconds and
 * multiplies by 1000, while str2long returns milliseconds, so the day-boundary methods divide by
 * 1000 to return seconds. The long overloads of the isSame* methods pass their arguments straight
 * to setTimeInMillis, so those take milliseconds.
 */
package oms.mmc.d.almanac.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
	/** 秒 */
	public static final long SECOND = 1L;

	/** 分 */
	public static final long MINUTE = 60 * SECOND;

	/** 时 */
	public static final long HOUR = 60 * MINUTE;

	/** 日 */
	public static final long DAY = 24 * HOUR;

	/**
	 * The patterns contain literal 年, 月 and 日 characters, so parsed input must contain them too.
	 */
	public static final String DATE_FORMAT_Y_M_D_H_M_S = "yyyy年MM月dd日 HH:mm:ss";
	public static final String DATE_FORMAT_Y_M_D_H_M = "yyyy年MM月dd日 HH:mm";
	public static final String DATE_FORMAT_H_M = "HH:mm";
	public static final String DATE_FORMAT_Y_M_D = "yyyy年MM月dd日";
	public static final String DATE_FORMAT_Y_M_D_H = "yyyy年MM月dd日 HH";
	public static final String DATE_FORMAT_Y_M = "yyyy年MM月";
	public static final String DATE_FORMAT_Y = "yyyy年";

	
	/**
	 * 根据时间戳获取当天0点时间戳, 单位(秒)
	 */
	public static long get0TimeOfTimestamp(long ts) {
		String cStr = timestamp2Str(ts, DATE_FORMAT_Y_M_D);
		// str2long returns 0 if parsing fails, which would make this method return 0.
		long dayStart = str2long(DATE_FORMAT_Y_M_D_H_M_S, cStr + " 00:00:00");
		// Converts milliseconds back to seconds. For example, a timestamp at 13:20 on some day
		// gives the second of 00:00:00 on that same local day.
		return dayStart / 1000;
	}
	
	public static String getEn2TimeString(Calendar c) {
		SimpleDateFormat format = new SimpleDateFormat("MMM dd EEEE",
				Locale.ENGLISH);
		// SimpleDateFormat.format already returns a String, so toString adds nothing.
		return format.format(c.getTime()).toString();// Nov 17 Tuesday
	}

	public static String getEnTimeString(Calendar c) {
		SimpleDateFormat format = new SimpleDateFormat("EEEE MMM dd",
				Locale.ENGLISH);
		return format.format(c.getTime()).toString(); // Tuesday Nov 17
	}
	
	/**
	 * 根据时间戳获取当天23:59:59的时间戳, 单位(秒)
	 */
	public static long getEndTimeOfTimestamp(long ts) {
		String cStr = timestamp2Str(ts, DATE_FORMAT_Y_M_D);
		// The end is taken at whole-second precision, so it is 86399 seconds after the start of a
		// normal day.
		long dayEnd = str2long(DATE_FORMAT_Y_M_D_H_M_S, cStr + " 23:59:59");

		return dayEnd / 1000;
	}
	
	public static boolean isSameDay(long ts1, long ts2) {
		Calendar c1 = Calendar.getInstance();
		// clear() followed by setTimeInMillis makes every field come from the millisecond value in
		// the default zone.
		c1.clear();
		c1.setTimeInMillis(ts1);

		Calendar c2 = Calendar.getInstance();
		c2.clear();
		c2.setTimeInMillis(ts2);
		return isSameDay(c1, c2);
	}
	
	public static boolean isSameExceptMonth(long ts1, long ts2) {
		Calendar c1 = Calendar.getInstance();
		c1.clear();
		c1.setTimeInMillis(ts1);

		Calendar c2 = Calendar.getInstance();
		c2.clear();
		c2.setTimeInMillis(ts2);
		// Field indexes are YEAR 1, MONTH 2, DAY_OF_MONTH 5, HOUR_OF_DAY 11 and MINUTE 12. c1
		// takes c2's year and month, so only day, hour and minute still differ. If c1's day does
		// not exist in c2's month, such as the 31st moved into a 30-day month, the lenient
		// calendar rolls it into the next month and the result is false.
		c1.set(c2.get(1), c2.get(2), c1.get(5), c1.get(11), c1.get(12));
		return isSameMinute(c1, c2);
	}
	
	public static boolean isSameExceptYear(long ts1, long ts2) {
		Calendar c1 = Calendar.getInstance();
		c1.clear();
		c1.setTimeInMillis(ts1);

		Calendar c2 = Calendar.getInstance();
		c2.clear();
		c2.setTimeInMillis(ts2);
		
		// Only the year is copied from c2, so month, day, hour and minute decide the result.
		c1.set(c2.get(1), c1.get(2), c1.get(5), c1.get(11), c1.get(12));
		return isSameMinute(c1, c2);
	}
	
	public static boolean isSameHour(long ts1, long ts2) {
		Calendar c1 = Calendar.getInstance();
		c1.clear();
		c1.setTimeInMillis(ts1);

		Calendar c2 = Calendar.getInstance();
		c2.clear();
		c2.setTimeInMillis(ts2);
		return isSameHour(c1, c2);
	}
	
	public static boolean isSameMinute(Calendar c1, Calendar c2) {
		return isSameHour(c1, c2)
				&& c1.get(Calendar.MINUTE) == c2.get(Calendar.MINUTE);
	}
	
	public static boolean isSameMonth(Calendar c1, Calendar c2) {
		// Index 1 is YEAR and index 2 is MONTH.
		return c1.get(1) == c2.get(1) && c1.get(2) == c2.get(2);
	}
	
	public static boolean isSameWeek(long ts1, long ts2) {
		Calendar c1 = Calendar.getInstance();
		c1.clear();
		c1.setTimeInMillis(ts1);

		Calendar c2 = Calendar.getInstance();
		c2.clear();
		c2.setTimeInMillis(ts2);
		// Only the weekday is compared, so two instants exactly one week apart return true.
		return c2.get(Calendar.DAY_OF_WEEK) == c1.get(Calendar.DAY_OF_WEEK);
	}
	
	public static boolean isSameYear(Calendar c1, Calendar c2) {
		return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR);
	}
	
	public static long str2long(String dateFormatStr, String dateStr) {
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormatStr);
		try {
			Date date = sdf.parse(dateStr);
			return date.getTime();
		} catch (ParseException e) {
			// On failure the stack trace is printed and the method falls through to return 0, the
			// epoch.
			e.printStackTrace();
		}
		return 0;
	}
	
	public static String timestamp2Str(long timestamp, String dateFormatStr) {
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormatStr);
		// The input is in seconds and Date needs milliseconds.
		Date date = new Date(timestamp * 1000);
		String dateStr = sdf.format(date);
		return dateStr;
	}
	
	public static boolean isSameMinute(long ts1, long ts2) {
		Calendar c1 = Calendar.getInstance();
		c1.clear();
		c1.setTimeInMillis(ts1);

		Calendar c2 = Calendar.getInstance();
		c2.clear();
		c2.setTimeInMillis(ts2);
		return isSameMinute(c1, c2);
	}
	
	public static boolean isSameDay(Calendar c1, Calendar c2) {
		return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
				&& c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH)
				&& c1.get(Calendar.DAY_OF_MONTH) == c2
						.get(Calendar.DAY_OF_MONTH);
	}
	
	public static boolean isSameHour(Calendar c1, Calendar c2) {
		return isSameDay(c1, c2)
				&& c1.get(Calendar.HOUR_OF_DAY) == c2
						.get(Calendar.HOUR_OF_DAY);
	}
	
	
	/** int day  2是周一，3是周二 都以此类推*/
	public static int getWeek(int day) {
		// Maps Calendar.DAY_OF_WEEK values to Monday-based numbers: 2 (Monday) gives 1, up to 7
		// (Saturday) giving 6. 1 (Sunday) and any other value fall through and return 0.
		int week = 0;
		switch (day) {
		case 2:
			week = 1;
			break;
		case 3:
			week = 2;
			break;
		case 4:
			week = 3;
			break;
		case 5:
			week = 4;
			break;
		case 6:
			week = 5;
			break;
		case 7:
			week = 6;
			break;
		}
		return week;
	}
}

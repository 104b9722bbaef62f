/*
 * Formats and parses dates for display. It turns year, month and day numbers into localized
 * Gregorian or lunar strings using string-array resources, converts between milliseconds and
 * "yyyy-MM-dd" or caller-chosen patterns, renders second counts as clock text, and fetches a
 * server timestamp. The methods keep no shared state, and each call builds its own
 * SimpleDateFormat. getInternetTime reports only through the TimeCallback, and it falls back to
 * the device clock read when the call started if the request or its response fails.
 */
package oms.mmc.util;

import android.content.Context;
import android.content.res.Resources;

import com.velviria.base.http.HttpRequest;
import com.velviria.base.http.HttpManager;
import com.velviria.base.http.SimpleHttpCallback;
import com.velviria.base.http.model.ApiResult;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import oms.mmc.R;

import org.json.JSONException;
import org.json.JSONObject;

public class DateUtils {
    /**
     * Pattern shared by getFormatDateString(long) and getFormatMillisTime, so a string produced by
     * the first parses back with the second.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd";

    /**
     * Receives epoch milliseconds from getInternetTime, either converted server time or the local
     * fallback.
     */
    public interface TimeCallback {
        void getTime(long time);
    }

    /**
     * 获取公历字符串时间
     */
    public static String getFormatCalendarDateString(Context context, int year, int month, int day) {
        String monthStr = "";
        // A month outside 1..12 leaves the month text empty instead of indexing past the array,
        // and the result is still formatted with the year and day.
        if (month >= 1 && month <= 12) {
            monthStr = context.getResources().getStringArray(R.array.oms_mmc_calendar_month)[month - 1];
        }
        String dayStr = String.valueOf(day);
        // The day goes in as plain digits, so 5 gives "5", with none of the zero padding that
        // unitFormat adds.
        return context.getString(R.string.oms_mmc_date_calendar_format, year, monthStr, dayStr);
    }

    /**
     * 获取yyyy-MM-dd格式的时间字符串
     *
     * @param millis 毫秒数
     * @return 时间字符串
     */
    public static String getFormatDateString(long millis) {
        // A fresh formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
        Date date = new Date(millis);
        try {
            return sdf.format(date);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获得农历时间字符串
     */
    public static String getFormatLunarDateString(Context context, int year, int monthOfYear, int dayOfMonth, boolean isLeapYear) {
        // Unlike the Gregorian version there is no range guard here: monthOfYear and dayOfMonth
        // are 1-based and must fit the resource arrays, or an ArrayIndexOutOfBoundsException is
        // thrown. The flag only chooses the leap-month array over the normal one.
        String monthStr = isLeapYear // isLeapYear
                ? context.getResources().getStringArray(R.array.oms_mmc_leap_month)[monthOfYear - 1]
                : context.getResources().getStringArray(R.array.oms_mmc_lunar_month)[monthOfYear - 1];
        String dayStr = context.getResources().getStringArray(R.array.oms_mmc_lunar_day)[dayOfMonth - 1];
        return context.getString(R.string.oms_mmc_date_lunar_format, year, monthStr, dayStr);
    }

    /**
     * 得到时间 毫秒数
     *
     * @param date 时间字符串 “yyyy-MM-dd”格式
     * @return 毫秒数, 解析失败时为0
     */
    public static long getFormatMillisTime(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
        // Stays 0 when parsing fails, so 0 doubles as the failure value.
        long millis = 0;
        try {
            Date date1 = sdf.parse(date);
            // The result is local midnight of the parsed day in the default time zone, the same
            // value as date1.getTime().
            Calendar c = Calendar.getInstance();
            c.setTime(date1);
            millis = c.getTimeInMillis();
        } catch (ParseException e) {
        }
        return millis;
    }

    //云端获取时间
    public static void getInternetTime(Context context, final TimeCallback callback) {
        // Captured before the request, so every fallback reports the time the call began rather
        // than the time the failure arrived.
        final long tempTime = System.currentTimeMillis();
        String getUrl = ServerConfig.getBaseUrl(context) + "/v3/server/timestamp?mmc_channel=lingjimiaosuan&mmc_appid=YOUR_APP_ID&mmc_lang=zh_cn&mmc_platform=Android&mmc_devicesn=YOUR_DEVICE_SN&mmc_code_tag=9.6.4&mmc_operate_tag=9.6.4&mmc_package=oms.mmc.fortunetelling";
        HttpRequest.Builder request = new HttpRequest.Builder(getUrl)
                .setRetryPolicy(5 * 1000, 1, 1.0f)
                .setMethod(0);
        final HttpRequest mRequest = request.build();
        HttpManager.getInstance(context).request(mRequest, new SimpleHttpCallback<String>() {
            @Override
            public void onError(ApiResult apiResult) {
                // Any request error delivers the local start time instead of a server time.
                callback.getTime(tempTime);
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    // optLong yields 0 when the key is missing or not numeric, which takes the
                    // fallback branch. The server value is in seconds, so 1000 becomes 1,000,000
                    // ms.
                    long time = object.optLong("timestamp");
                    if (time > 0) {
                        callback.getTime(time * 1000);
                    } else {
                        callback.getTime(tempTime);
                    }
                } catch (JSONException e) {
                    // Malformed JSON also falls back to the local start time.
                    callback.getTime(tempTime);
                    e.printStackTrace();
                }
            }
        }, context);
    }

    /**
     * 根据秒数转化成时间格式
     */
    public static String secToTime(int second) {
        String time = "";
        // Zero and negative input both give "00:00".
        if (second <= 0) {
            return "00:00";
        } else {
            int minute = second / 60;
            // Example: 125 s gives minute 2 and second 5, so the result is "02:05".
            if (minute < 60) {//不到一小时，只显示分钟数

                second = second % 60;
                time = unitFormat(minute) + ":" + unitFormat(second);
            } else {//否则，显示小时和分钟
                int hour = minute / 60;
                // 100 hours or more (360000 s and up) is capped at the fixed text "99:59:59".
                if (hour > 99)
                    return "99:59:59";
                minute = minute % 60;
                // Seconds left after removing whole hours and minutes. Example: 3725 s gives hour
                // 1, minute 2, second 5, so the result is "01:02:05".
                second = second - hour * 3600 - minute * 60;
                time = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
            }
        }
        return time;
    }

    public static String unitFormat(int i) {
        String retStr = null;
        // Only 0..9 gain a leading zero, so 7 gives "07". Negatives and values of 10 or more pass
        // through unchanged, so -3 gives "-3" and 120 gives "120".
        if (i >= 0 && i < 10) {
            retStr = "0" + Integer.toString(i);
        } else {
            retStr = "" + i;
        }
        return retStr;
    }

    /**
     * 获取指定格式的时间字符串
     *
     * @param millis    毫秒数
     * @param formatStr 格式
     * @return 时间字符串
     */
    public static String getFormatDateString(long millis, String formatStr) {
        // Same as the single-argument overload but with any SimpleDateFormat pattern from the
        // caller. A formatting failure again returns null.
        SimpleDateFormat sdf = new SimpleDateFormat(formatStr, Locale.getDefault());
        Date date = new Date(millis);
        try {
            return sdf.format(date);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 用于新的需求里面， 增加了日期的横批(上午/下午/钟/时/分/秒)
     */
    public static String getFormatCalendarDateString(Context context, int year, int monthOfYear, int dayOfMonth, int time) {
        // Same month guard as the three-argument version. The time value goes into the format2
        // resource as its fourth argument.
        String monthStr = "";
        if (monthOfYear >= 1 && monthOfYear <= 12) {
            monthStr = context.getResources().getStringArray(R.array.oms_mmc_calendar_month)[monthOfYear - 1];
        }
        String dayStr = String.valueOf(dayOfMonth);
        return context.getString(R.string.oms_mmc_date_calendar_format2, year, monthStr, dayStr, time);
    }

    /**
     * 用于新的需求里面， 增加了日期的横批(上午/下午/秒/时/分/秒)
     */
    public static String getFormatLunarDateString(Context context, int year, int monthOfYear, int dayOfMonth, int time, boolean isLeapMonth) {
        Resources resources = context.getResources();
        String monthStr = isLeapMonth
                ? resources.getStringArray(R.array.oms_mmc_leap_month)[monthOfYear - 1]
                : resources.getStringArray(R.array.oms_mmc_lunar_month)[monthOfYear - 1];
        String dayStr = resources.getStringArray(R.array.oms_mmc_lunar_day)[dayOfMonth - 1];
        // The time value picks a label from oms_mmc_time. 0 maps to index 13, and every other
        // value is used directly as an index, so it must lie within the array.
        String[] stringArray = resources.getStringArray(R.array.oms_mmc_time);
        String timeStr = time == 0 ? stringArray[13] : stringArray[time];

        String retStr = context.getString(R.string.oms_mmc_date_lunar_format, year, monthStr, dayStr);
        // The time label is appended after the lunar date text rather than placed through a format
        // argument.
        return retStr + timeStr;
    }

    /**
     * 获取yyyyMMdd时间字符串
     */
    public static String getFormatDateString() {
        // Uses the current device clock, in compact form without separators.
        String formatStr = "yyyyMMdd";
        SimpleDateFormat sdf = new SimpleDateFormat(formatStr, Locale.getDefault());
        Date date = new Date(System.currentTimeMillis());
        try {
            return sdf.format(date);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getFormatDateString(int year, int monthOfYear, int dayOfMonth) {
        // Pads the year to four digits and the month and day to two without any calendar
        // validation, so a month of 13 prints as "13".
        return String.format(Locale.getDefault(), "%04d-%02d-%02d", year, monthOfYear, dayOfMonth);
    }
}

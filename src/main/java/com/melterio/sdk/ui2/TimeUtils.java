/*
 * Formats second counts into unit-word strings or colon clock strings, and parses and formats
 * dates by pattern. Also builds relative "ago" phrases and colored countdown text through
 * SpanTextBuilder's span-appending methods. The static DecimalFormat fields are shared by every
 * caller; DecimalFormat is not synchronized. Date parsing and formatting make a new
 * SimpleDateFormat on each call.
 */
package com.melterio.sdk.ui2;

import android.graphics.Color;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {

    public static final long TEN_MINUTE = 10 * 60 * 1000L;

    public static final long HOUR_MILLISECOND = 3600 * 1000L;

    public static final long TWO_HOUR_MILLISECOND = HOUR_MILLISECOND * 2;

    /**
     * Pads to at least two digits: 5 gives "05", 123 stays "123".
     */
    public static DecimalFormat sFormat = new DecimalFormat("00");
    //保留小数点后两位，如果位数小于两位，不会全补足两位。如25.00会显示25
    public static DecimalFormat sFormat2 = new DecimalFormat("0.##");

    /**
     * At most one decimal, dropped when zero: 3.0 gives "3", 3.4 gives "3.4".
     */
    public static DecimalFormat sFormat3 = new DecimalFormat("0.#");

    public static String getIntegerFormatTime(float time) {
        return sFormat2.format(time);
    }

    public static String getIntegerFormatTime(double time) {
        return sFormat2.format(time);
    }

    public static String getComplementFormatTime(int time) {
        return sFormat.format(time);
    }

    public static long getDateFromStr(String format, String str) {
        // Parsing starts at the beginning of str, and text after a match is ignored.
        SimpleDateFormat sFormat = new SimpleDateFormat(format, Locale.getDefault());
        try {
            Date date = sFormat.parse(str);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            // A failed parse returns the current time, which callers cannot tell apart from a real
            // result.
            return System.currentTimeMillis();
        }
    }

    /**
     * The pattern sets the granularity. Both times are formatted in the default zone and locale,
     * and equal strings mean the same period.
     */
    private static boolean isSameAsNow(long time, String format) {
        String todayStr = getTimeStr(format, time);
        String thisDayStr = getThisTime(format);
        if (todayStr.equals(thisDayStr)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * time is in milliseconds.
     */
    public static boolean isToday(long time) {
        return isSameAsNow(time, "yyyyMMdd");
    }

    public static String getTimeStr(String format, long time) {
        SimpleDateFormat sFormat = new SimpleDateFormat(format, Locale.getDefault());
        Date date = new Date(time);
        return sFormat.format(date);
    }

    public static String getThisTime(String format) {
        return getTimeStr(format, System.currentTimeMillis());
    }

    public static String timeToMinuteOrSecond(long second) {
        // Input is in seconds. Once a minute is reached, leftover seconds are dropped: 125 gives 2
        // minutes.
        int min = (int) (second / 60);
        if (min > 0) {
            return min + "分钟";
        } else {
            return second + "秒";
        }
    }

    public static String secondToDayHourMin(long second) {
        // 90061 gives day 1 and remainder 3661, then hour 1, minute 1, second 1. Zero parts are
        // left out, so 0 gives an empty string. The longer minute word is used only when there is
        // no day or hour.
        int day = (int) (second / (60 * 60 * 24));
        int hour = (int) ((second - day * 60 * 60 * 24) / (60 * 60));
        int minute = (int) ((second - day * 60 * 60 * 24 - hour * 60 * 60) / 60);
        int secondTemp = (int) ((second - day * 60 * 60 * 24 - hour * 60 * 60 - minute * 60));
        StringBuilder builder = new StringBuilder();
        if (day > 0) {
            builder.append(day).append("天");
        }
        if (hour > 0) {
            builder.append(hour).append("小时");
        }
        if (minute > 0) {
            builder.append(minute);
            if (day == 0 && hour == 0) {
                builder.append("分钟");
            } else {
                builder.append("分");
            }
        }
        if (secondTemp > 0) {
            builder.append(secondTemp).append("秒");
        }
        return builder.toString();
    }

    public static String secondToHourMinStr(long second) {
        // Strictly greater than a day: exactly 86400 takes the else branch and shows 24 hours 00
        // minutes.
        if (second > 60 * 60 * 24) {
            int day = (int) (second / (60 * 60 * 24));
            int hour = (int) ((second - day * 60 * 60 * 24) / (60 * 60));
            int minute = (int) ((second - day * 60 * 60 * 24 - hour * 60 * 60) / 60);
            return sFormat.format(day) + "天" + sFormat.format(hour) + "小时" + sFormat.format(minute) + "分";
        } else {
            int hour = (int) (second / (60 * 60));
            int minute = (int) ((second - hour * 60 * 60) / 60);
            return sFormat.format(hour) + "小时" + sFormat.format(minute) + "分";
        }
    }

    public static String secondToHourMin(long second) {
        // Holds whole hours. 3725 gives 01 hours 02 minutes, 125 gives just 02 minutes, and
        // seconds are dropped.
        int day = (int) (second / (60 * 60));
        int minute = (int) ((second - day * 60 * 60) / 60);
        if (day > 0) {
            return sFormat.format(day) + "小时" + sFormat.format(minute) + "分钟";
        } else {
            return sFormat.format(minute) + "分钟";
        }
    }

    public static String secondToHourMinSecond(long second) {
        // Same strict one-day threshold as secondToHourMinStr, with every part zero-padded.
        if (second > 60 * 60 * 24) {
            int day = (int) (second / (60 * 60 * 24));
            int hour = (int) ((second - day * 60 * 60 * 24) / (60 * 60));
            int minute = (int) ((second - day * 60 * 60 * 24 - hour * 60 * 60) / 60);
            int secondTemp = (int) ((second - day * 60 * 60 * 24 - hour * 60 * 60 - minute * 60));
            return sFormat.format(day) + "天" + sFormat.format(hour) + "小时" + sFormat.format(minute) + "分" + sFormat.format(secondTemp) + "秒";
        } else {
            int hour = (int) (second / (60 * 60));
            int minute = (int) ((second - hour * 60 * 60) / 60);
            int secondTemp = (int) ((second - hour * 60 * 60 - minute * 60));
            return sFormat.format(hour) + "小时" + sFormat.format(minute) + "分" + sFormat.format(secondTemp) + "秒";
        }
    }

    public static String secondToHourMinSecond2(long second) {
        // Hours are not rolled into days: 90061 gives 25, 01, 01.
        int hour = (int) (second / (60 * 60));
        int minute = (int) ((second - hour * 60 * 60) / 60);
        int secondTemp = (int) ((second - hour * 60 * 60 - minute * 60));
        return sFormat.format(hour) + "时" + sFormat.format(minute) + "分" + sFormat.format(secondTemp) + "秒";
    }

    public static SpanTextBuilder secondToHourMinSecondWithColor(SpanTextBuilder builder, long second) {
        int hour = (int) (second / (60 * 60));
        int minute = (int) ((second - hour * 60 * 60) / 60);
        int secondTemp = (int) ((second - hour * 60 * 60 - minute * 60));
        // Uses the single-span append overload, so only the digits are colored and the unit
        // characters appended after them stay plain.
        builder.append(sFormat.format(hour), new ForegroundColorSpan(Color.parseColor("#ef7932")));
        builder.append("时");
        builder.append(sFormat.format(minute), new ForegroundColorSpan(Color.parseColor("#ef7932")));
        builder.append("分");
        builder.append(sFormat.format(secondTemp), new ForegroundColorSpan(Color.parseColor("#ef7932")));
        builder.append("秒");
        return builder;
    }

    /**
     * 把s转化为 时分秒
     *
     * @param second(秒)
     */
    public static SpanTextBuilder secondToHourMinSecondWithColor(long second) {
        SpanTextBuilder builder;
        // A negative count gives an empty builder.
        if (second < 0) {
            builder = new SpanTextBuilder("");
        } else {
            int hour = (int) (second / (60 * 60));
            int minute = (int) ((second - hour * 60 * 60) / 60);
            int secondTemp = (int) ((second - hour * 60 * 60 - minute * 60));
            builder = new SpanTextBuilder();
            // The varargs overload lays both spans over the same digits. The separators get a
            // color and bold instead.
            builder.append(sFormat.format(hour),
                    new ForegroundColorSpan(Color.parseColor("#ffffff")), new BackgroundColorSpan(Color.parseColor("#cc2a1d")));
            builder.append(" : ", new ForegroundColorSpan(Color.parseColor("#cc2a1d")), new StyleSpan(android.graphics.Typeface.BOLD));
            builder.append(sFormat.format(minute),
                    new ForegroundColorSpan(Color.parseColor("#ffffff")), new BackgroundColorSpan(Color.parseColor("#cc2a1d")));
            builder.append(" : ", new ForegroundColorSpan(Color.parseColor("#cc2a1d")), new StyleSpan(android.graphics.Typeface.BOLD));
            builder.append(sFormat.format(secondTemp),
                    new ForegroundColorSpan(Color.parseColor("#ffffff")), new BackgroundColorSpan(Color.parseColor("#cc2a1d")));

        }
        return builder;
    }

    public static String secondToHourMinFormat(long second) {
        int hour = (int) (second / (60 * 60));
        int minute = (int) ((second - hour * 60 * 60) / 60);
        int secondTemp = (int) ((second - hour * 60 * 60 - minute * 60));
        // 3725 gives "01:02:05"; hours may exceed 24.
        return sFormat.format(hour) + ":" + sFormat.format(minute) + ":" + sFormat.format(secondTemp);
    }

    public static String secondToMinuteSecond(long second) {
        int minute = (int) (second / 60);
        // Minutes are not rolled into hours: 3725 gives "62:05".
        int secondTemp = (int) ((second - minute * 60));
        return sFormat.format(minute) + ":" + sFormat.format(secondTemp);
    }

    public static String hourToDayHour(int hour) {
        // 50 gives 2 days 2 hours, 24 gives only the day part, and 0 gives an empty string.
        int day = hour / 24;
        hour = hour % 24;
        StringBuilder builder = new StringBuilder();
        if (day > 0) {
            builder.append(day).append("天");
        }
        if (hour > 0) {
            builder.append(hour).append("小时");
        }
        return builder.toString();
    }

    public static String secondToDayHourMinSec(long secondTime) {
        int day = (int) (secondTime / (3600 * 24));
        secondTime -= day * 3600 * 24;
        StringBuilder builder = new StringBuilder();
        if (day > 0) {
            builder.append(day).append("天");
        }
        // The clock part is always preceded by a space, even with no day: 3600 gives " 01:00:00".
        builder.append(" ").append(secondToHourMinFormat(secondTime));
        return builder.toString();
    }

    public static String timeDistanceNow(long time) {
        // time is in seconds, since current millis are divided by 1000.
        long distance = System.currentTimeMillis() / 1000 - time;
        // Thresholds are strict: exactly 3600 seconds gives 60 minutes ago, and a time in the
        // future gives the just-now phrase.
        if (distance > 24 * 60 * 60) {
            return distance / (24 * 60 * 60) + "天前";
        } else if (distance > 60 * 60) {
            return distance / (60 * 60) + "小时前";
        } else if (distance > 60) {
            return distance / 60 + "分钟前";
        } else {
            return "刚刚";
        }
    }

    public static String getTime(int year, int month, int day, int hour, int mintue) {
        StringBuilder builder = new StringBuilder();
        // Every field is padded to two digits only: a month of 3 gives "03", and a four-digit year
        // stays as it is.
        builder.append(getComplementFormatTime(year)).append("-").append(getComplementFormatTime(month))
                .append("-").append(getComplementFormatTime(day))
                .append(" ").append(getComplementFormatTime(hour)).append(":").append(getComplementFormatTime(mintue));
        return builder.toString();
    }

    public static int getTimezoneOffset() {
        TimeZone tz = TimeZone.getDefault();
        int mSeconds = tz.getRawOffset();
        // The raw offset excludes daylight saving, and integer division truncates toward zero:
        // +5:30 (19800000 ms) gives 5, -3:30 gives -3.
        return mSeconds / (60 * 60 * 1000);
    }
}

/*
 * Converts between the app's fourteen-digit yyyyMMddHHmmss strings, Date objects, epoch
 * milliseconds and display strings, building on oms.mmc.util.DateUtils. The parse methods share
 * createDateFormat and fall back to the current time instead of failing. The int-taking
 * getForMatDate overloads pass month straight to Calendar, so they expect it counted from 0,
 * whereas getContactBirthTime returns months counted from 1.
 */
package oms.mmc.app.eightcharacters.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类
 */
public class DateUtils extends oms.mmc.util.DateUtils {

    /**
     * 解析联系人的时间（yyyyMMddHHmmss），无法解析时返回当前时间
     *
     * @param contactTime 联系人的时间
     * @return 年、月、日、时
     */
    public static int[] getContactBirthTime(String contactTime) {
        // Slots hold year, month (1-12), day and hour (0-23); the minutes and seconds in the
        // string are ignored.
        int[] data = new int[4];

        try {
            //联系人的时间是用“yyyyMMddHHmmss”来保存，否则就用当前时间
            if (contactTime.length() == 14) {
                // Only the length is checked, so a non-numeric 14-character string throws
                // NumberFormatException and a null string throws NullPointerException, and both
                // end in the catch below. A four-digit year followed by "0315083000" gives {year,
                // 3, 15, 8}.
                String year = contactTime.substring(0, 4);
                String month = contactTime.substring(4, 6);
                String day = contactTime.substring(6, 8);
                String hour = contactTime.substring(8, 10);

                data[0] = Integer.valueOf(year);
                data[1] = Integer.valueOf(month);
                data[2] = Integer.valueOf(day);
                data[3] = Integer.valueOf(hour);
            } else {
                Calendar calendar = Calendar.getInstance();

                data[0] = calendar.get(Calendar.YEAR);
                // Calendar.MONTH counts from 0, so 1 is added to match the parsed month.
                data[1] = calendar.get(Calendar.MONTH) + 1;
                data[2] = calendar.get(Calendar.DATE);
                data[3] = calendar.get(Calendar.HOUR_OF_DAY);
            }
        } catch (Exception ex) {
            // Any failure, even after some slots were parsed, overwrites all four slots with the
            // current time, so the array is never half filled.
            ex.printStackTrace();

            Calendar calendar = Calendar.getInstance();

            data[0] = calendar.get(Calendar.YEAR);
            data[1] = calendar.get(Calendar.MONTH) + 1;
            data[2] = calendar.get(Calendar.DATE);
            data[3] = calendar.get(Calendar.HOUR_OF_DAY);
        }

        return data;
    }

    /**
     * 获得指定年月的yyyyMM表示（日设为0）
     *
     * @param year  年
     * @param month 月
     * @return yyyyMM格式的字符串
     */
    public static String getData(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // Calendar months count from 0, and day 0 rolls back to the last day of the previous
        // month, so a 1-based month comes out unchanged: month 3 selects April, day 0 becomes 31
        // March, and the result is the year followed by "03".
        calendar.set(year, month, 0);
        Date date = calendar.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
        return sdf.format(date);
    }

    /**
     * 返回日期，解析yyyyMMddHHmmss格式的数字。
     *
     * @param dataTime yyyyMMddHHmmss格式的数字。
     * @return 解析出的日期，失败时为当前日期
     */
    public static Date getDateParse(String dataTime) {
        // A new SimpleDateFormat per call lets these static methods run on several threads, since
        // a shared instance is not thread-safe.
        SimpleDateFormat format = createDateFormat();
        try {
            // Parsing is lenient by default and may stop before the end of the string, so trailing
            // text is accepted; only a ParseException falls back to the current Date.
            Date date = format.parse(dataTime);
            return date;
        } catch (ParseException e) {
            e.printStackTrace();
            return new Date();
        }
    }

    /**
     * Shared by the parse and format methods so every fourteen-digit conversion uses the same
     * pattern in the default locale and time zone.
     */
    private static SimpleDateFormat createDateFormat() {
        return new SimpleDateFormat("yyyyMMddHHmmss");
    }

    /**
     * 解析yyyyMMddHHmmss格式的数字，返回毫秒数。
     *
     * @param time yyyyMMddHHmmss格式的数字。
     * @return 毫秒数，失败时为当前时间
     */
    public static long getDateParseLong(String time) {
        SimpleDateFormat format = createDateFormat();
        try {
            Date date = format.parse(time);
            // Milliseconds since the epoch, with the digits read in the default time zone.
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return new Date().getTime();
        }
    }

    /**
     * 根据long的数字，获取一个：yyyyMMddHHmmss的日期表示。
     *
     * @param date 毫秒数
     * @return yyyyMMddHHmmss格式的字符串
     */
    public static String getForMatDate(long date) {
        SimpleDateFormat format = createDateFormat();
        return format.format(new Date(date));
    }

    /**
     * 根据yyyyMMddHHmmss的格式化
     *
     * @param time yyyyMMddHHmmss
     * @return 格式化后的字符串
     */
    public static String getForMatDate2(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日\u00a0HH时");
        Calendar calendar = Calendar.getInstance();
        // An unparsable time falls back to now through getDateParseLong; month 03, day 15, hour 08
        // come out as year年03月15日, a non-breaking space, then 08时.
        calendar.setTimeInMillis(getDateParseLong(time));
        return format.format(calendar.getTime());
    }

    public static String getForMatDate(int year, int month, int day, int hour) {
        SimpleDateFormat sdf = createDateFormat();
        Calendar calendar = Calendar.getInstance();
        // month goes to Calendar unchanged, so 0 means January: (year, 0, 5, 8) gives the year
        // plus "0105080000". Seconds are set to 0, while milliseconds keep the current value,
        // which the pattern does not print.
        calendar.set(year, month, day, hour, 0, 0);
        return sdf.format(calendar.getTime());
    }

    public static String getForMatDate(int year, int month, int day, int hour, int minute) {
        SimpleDateFormat sdf = createDateFormat();
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day, hour, minute, 0);
        return sdf.format(calendar.getTime());
    }

    public static String getForMatDate(int year, int month, int day, int hour, int minute, int second) {
        SimpleDateFormat sdf = createDateFormat();
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day, hour, minute, second);
        return sdf.format(calendar.getTime());
    }

    /**
     * Only month gets a leading zero; day and hour are appended as their plain digits, and minute
     * and second become "00" when zero and are appended as-is otherwise.
     */
    public static String getLunarFormat(int year, int month, int day, int hour, int minute, int second) {
        StringBuilder builder = new StringBuilder();
        builder.append(year);
        if (month < 10) {
            builder.append(0);
            builder.append(month);
        } else
            builder.append(month);
        builder.append(day);
        builder.append(hour);
        if (minute == 0)
            builder.append("00");
        else
            builder.append(minute);

        if (second == 0)
            builder.append("00");
        else
            builder.append(second);

        return builder.toString();
    }

    public static String getLunarFormat(int year, int month, int day, int hour, int minute) {
        return getLunarFormat(year, month, day, hour, minute, 0);
    }

    public static String getLunarFormat(int year, int month, int day, int hour) {
        return getLunarFormat(year, month, day, hour, 0, 0);
    }

    public static String getOrderTime(String time) {
        // Locale.CHINA fixes the formatting whatever the device locale is; the two spaces between
        // date and time are part of the output.
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd  HH.mm", Locale.CHINA);

        String showTime;
        try {
            Date date = new Date();
            // time is epoch seconds as text, scaled to milliseconds; a null or non-numeric value
            // throws and falls back to the current time below.
            date.setTime(Long.parseLong(time) * 1000);
            showTime = format.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            // DateFormat.format accepts a Number as the millisecond value, so the current time is
            // formatted directly.
            showTime = format.format(System.currentTimeMillis());
        }

        return showTime;
    }
}

/*
 * Static helpers build display strings for dates and births: Gregorian dates from Calendar, epoch
 * milliseconds or contact and person records, lunar dates via LunarConverter and Lunar, and
 * SpannableStrings that colour characters from Lunar.getTianGanString and getDiZhiString. Units
 * come from the oms_mmc year, month, day and hour resources, and when a record marks its birth
 * hour as unknown the hour is replaced by the eightcharacters_unknown_birthdayhour text. The only
 * shared state is constant tables: two index tables send a stem or branch index to one of five
 * slots, which pick a color and a small icon from parallel arrays.
 */
package oms.mmc.app.eightcharacters.tools;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.NumberFormat;
import java.util.Calendar;

import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.api.AppConstants;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarConverter;
import oms.mmc.user.PersonMap;
import oms.mmc.util.Logger;

public class StringUtils {
    // Indexes into wuXingIcons / wuXingColors: 0 gold, 1 wood, 2 water, 3 fire, 4 earth
    private static final int[] tianGanWuXingIndex = {1, 1, 3, 3, 4, 4, 0, 0, 2, 2};
    /**
     * Twelve entries, one per dizhiIndex 0–11, while tianGanWuXingIndex above has ten, one per
     * tianganIndex 0–9; an index outside these ranges throws ArrayIndexOutOfBoundsException in the
     * span builders.
     */
    private static final int[] diZhiWuXingIndex = {2, 4, 1, 1, 4, 3, 3, 4, 0, 0, 4, 2};
    /**
     * wuXingIcons and wuXingColors are parallel: the same slot 0–4 picks the matching icon and
     * color, so both must keep the order given in the comment above.
     */
    private static final int[] wuXingIcons = {R.drawable.eightcharacters_gold_small, R.drawable.eightcharacters_wood_small, R.drawable.eightcharacters_water_small, R.drawable.eightcharacters_fire_small, R.drawable.eightcharacters_earth_small};
    private static final int[] wuXingColors = {R.color.eightcharacters_color_gold, R.color.eightcharacters_color_wood, R.color.eightcharacters_color_water, R.color.eightcharacters_color_fire, R.color.eightcharacters_color_earth};

    public static String getBirthday_gregorian(Context context, Calendar cal, int timeIndex) {
        // Calendar.MONTH is zero-based, hence the +1; timeIndex is printed as given before the
        // hour unit, not converted to a clock hour. Example: MONTH 2 and DAY_OF_MONTH 5 give
        // "3<month> 5<day>".
        String value = String.format("%s %s %s %s", cal.get(Calendar.YEAR) + context.getResources().getString(R.string.oms_mmc_year), cal.get(Calendar.MONTH) + 1 + context.getResources().getString(R.string.oms_mmc_month), cal.get(Calendar.DAY_OF_MONTH) + context.getResources().getString(R.string.oms_mmc_day), timeIndex + context.getResources().getString(R.string.oms_mmc_hour));
        return value;
    }

    public static String getBirthday_lunar(Context context, Lunar lunar, int timeIndex) {
        // The year suffix is the literal 年 here, while getNongliStr appends the oms_mmc_year
        // resource instead.
        String value = String.format("%s %s %s %s", Lunar.getLunarYearString(context, lunar) + "年", Lunar.getLunarMonthString(context, lunar), Lunar.getLunarDayString(context, lunar), Lunar.getLunarTimeString(context, timeIndex));
        return value;
    }

    public static SpannableString getDizhiSpannableString(Context context, int dizhiIndex, boolean showWuXing) {
        String dizhi = Lunar.getDiZhiString(context, dizhiIndex);
        SpannableString dizhiSpan;
        // Example: dizhiIndex 0 maps to slot 2, so wuXingColors[2] and wuXingIcons[2] are used.
        int wuxingType = diZhiWuXingIndex[dizhiIndex];
        if (showWuXing) {
            // The trailing space is a one-character placeholder that the ImageSpan draws the icon
            // over; the color span here covers that space too, unlike in
            // getTianganSpannableString.
            dizhiSpan = new SpannableString(dizhi + " ");
            int color = wuXingColors[wuxingType];
            int icon = wuXingIcons[wuxingType];
            dizhiSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(color)), 0, dizhiSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            dizhiSpan.setSpan(new ImageSpan(context, icon), dizhi.length(), dizhi.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            dizhiSpan = new SpannableString(dizhi);
            int color = wuXingColors[wuxingType];
            dizhiSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(color)), 0, dizhi.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return dizhiSpan;
    }

    public static String getGongliStr2(Context ctx, long time, ContactWrapper person) {
        // Positions 0–3 of the array from DateUtils.getContactBirthTime are read as year, month,
        // day and hour.
        int[] times = DateUtils.getContactBirthTime(person.getBirthday());
        int year = times[0];
        int month = times[1];
        int day = times[2];
        int hour = times[3];
        String yearUnit = ctx.getString(R.string.oms_mmc_year);
        String monthUnit = ctx.getString(R.string.oms_mmc_month);
        String dayUnit = ctx.getString(R.string.oms_mmc_day);
        String hourUnit = ctx.getString(R.string.oms_mmc_hour);
        String unkbirth = ctx.getString(R.string.eightcharacters_unknown_birthdayhour);

        if (person != null) {
            // When AppConstants.DefaultHour.isDefaultHour recognises the contact's default-hour
            // value, the hour number is replaced by the unknown-birth-hour text; the non-breaking
            // space keeps that text from wrapping away from the date.
            if (AppConstants.DefaultHour.isDefaultHour(person.getDefaultHour())) {
                return String.format("%d" + yearUnit + "%d" + monthUnit + "%d" + dayUnit + "" + "\u00a0" + unkbirth, year, month, day);
            } else {
                return String.format("%d" + yearUnit + "%d" + monthUnit + "%d" + dayUnit + "" + "\u00a0" + "%d" + hourUnit, year, month, day, hour);
            }
        } else {
            return String.format("%d" + yearUnit + "%d" + monthUnit + "%d" + dayUnit + "" + "\u00a0" + "%d" + hourUnit, year, month, day, hour);
        }
    }

    /**
     * Same output shape as getGongliStr2, but the year, month, day and hour are read straight from
     * the PersonMap fields.
     */
    public static String getGongliStrUserCh(Context ctx, long time, PersonMap person) {
        int year = person.getYear();
        int month = person.getMonthOfYear();
        int day = person.getDay();
        int hour = person.getHour();
        String yearUnit = ctx.getString(R.string.oms_mmc_year);
        String monthUnit = ctx.getString(R.string.oms_mmc_month);
        String dayUnit = ctx.getString(R.string.oms_mmc_day);
        String hourUnit = ctx.getString(R.string.oms_mmc_hour);
        String unkbirth = ctx.getString(R.string.eightcharacters_unknown_birthdayhour);


        if (person != null) {
            // The flag read as false means the hour is unknown, so the unknown-hour text replaces
            // it; a missing key defaults to true and the hour is printed.
            if (!person.getBoolean("key_person_unknown_hourofbirthday", true)) {
                return String.format("%d" + yearUnit + "%d" + monthUnit + "%d" + dayUnit + "" + "\u00a0" + unkbirth, year, month, day);
            } else {
                return String.format("%d" + yearUnit + "%d" + monthUnit + "%d" + dayUnit + "" + "\u00a0" + "%d" + hourUnit, year, month, day, hour);
            }
        } else {
            return String.format("%d" + yearUnit + "%d" + monthUnit + "%d" + dayUnit + "" + "\u00a0" + "%d" + hourUnit, year, month, day, hour);
        }
    }

    public static String getGongliYueriStr(Context ctx, Calendar cal, boolean yesterday) {
        // Calendar.add rolls month and year as needed, so the first of a month becomes the last
        // day of the previous month; it changes the caller's Calendar in place.
        if (yesterday) {
            cal.add(Calendar.DATE, -1);
        }
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        String monthUnit = ctx.getString(R.string.oms_mmc_month);
        String dayUnit = ctx.getString(R.string.oms_mmc_day);
        return String.format("%d" + monthUnit + "%d" + dayUnit + "", month, day);
    }

    /**
     * Converts epoch milliseconds in the default time zone into a lunar year, month, day and
     * two-hour period string.
     */
    public static String getNongliStr(Context ctx, long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        // LunarConverter.solarToLundar turns the Gregorian Calendar into the Lunar date whose
        // year, month and day strings are formatted below.
        Lunar lunar = LunarConverter.solarToLundar(cal);

        // Hours are bucketed into two-hour periods by rounding odd hours up: 13 becomes 14 and
        // gives index 7, 12 gives 6, 0 gives 0, and 23 becomes 24 and gives 12, so timeIndex
        // ranges 0–12.
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        if (hour % 2 != 0)
            hour++;
        int timeIndex = hour / 2;
        String value = String.format("%s %s %s %s", Lunar.getLunarYearString(ctx, lunar) + ctx.getString(R.string.oms_mmc_year), Lunar.getLunarMonthString(ctx, lunar), Lunar.getLunarDayString(ctx, lunar), Lunar.getLunarTimeString(ctx, timeIndex));
        return value;
    }

    public static String getNongliStr2(Context ctx, long time, ContactWrapper person) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        Lunar lunar = LunarConverter.solarToLundar(cal);

        // Same two-hour bucketing as getNongliStr, giving an index from 0 to 12.
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        if (hour % 2 != 0)
            hour++;
        int timeIndex = hour / 2;
        String year = Lunar.getLunarYearString(ctx, lunar) + ctx.getString(R.string.oms_mmc_year);
        String month = Lunar.getLunarMonthString(ctx, lunar);
        String day = Lunar.getLunarDayString(ctx, lunar);
        String lTime = Lunar.getLunarTimeString(ctx, timeIndex);


        String unkbirth = ctx.getString(R.string.eightcharacters_unknown_birthdayhour);

        String value;
        if (person != null) {
            // A default-hour contact gets the unknown-hour text instead of the lunar time; a null
            // person falls through to the full form with the time.
            if (AppConstants.DefaultHour.isDefaultHour(person.getDefaultHour())) {
                value = String.format("%s %s %s " + unkbirth, year, month, day);
            } else {
                value = String.format("%s %s %s %s", year, month, day, lTime);
            }
        } else {
            value = String.format("%s %s %s %s", year, month, day, lTime);
        }

        return value;

    }


    /*
     * Splits a 2, 4 or 6 character string into two lines: even positions on the
     * first line, odd positions on the second. Other lengths give "".
     */
    public static String getString(String str) {
        // Example: "ABCDEF" gives "ACE\nBDF" and "AB" gives "A\nB"; a null str throws
        // NullPointerException.
        char[] chars = str.toCharArray();
        int len = str.length();
        String result = "";
        if (len == 6) {
            result = "" + chars[0] + chars[2] + chars[4] + "\n" + chars[1] + chars[3] + chars[5];
        } else if (str.length() == 4) {
            result = "" + chars[0] + chars[2] + "\n" + chars[1] + chars[3];
        } else if (str.length() == 2) {
            result = chars[0] + "\n" + chars[1];
        }
        return result;
    }

    public static String getStringByInputStream(InputStream inputStream) {
        try {
            // Decodes as UTF-8 and appends "\n" after every line, including the last, so any
            // non-empty stream yields text ending in a newline, with "\r\n" endings turned into
            // "\n"; an empty stream gives "".
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "utf-8");

            BufferedReader reader = new BufferedReader(inputStreamReader);
            StringBuffer sb = new StringBuffer("");
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(e.getMessage());
        }
        return null;
    }

    /***
     * 判断是否是空值
     */
    public static boolean isEmpty(CharSequence msg) {
        // String.equals matches only String arguments, so "null" or "NULL" held in a non-String
        // CharSequence such as a StringBuilder is not treated as empty, and mixed case such as
        // "Null" is not either.
        return msg == null || msg.length() == 0 || "NULL".equals(msg) || "null".equals(msg);
    }

    public static String percent(double p1, double p2) {
        String str;
        double p3 = p1 / p2;
        // The percent formatter multiplies by 100 and shows at least two decimals: 1 / 3 gives
        // "33.33%".
        NumberFormat nf = NumberFormat.getPercentInstance();
        nf.setMinimumFractionDigits(2);
        str = nf.format(p3);
        // A '.' at index 1 means a single integer digit, which gets a leading zero: 0.05 formats
        // as "5.00%" and becomes "05.00%". The check looks for '.' only, so in a locale with
        // another decimal separator no padding happens.
        if (String.valueOf(str.charAt(1)).equals(".")) {
            str = "0" + str;
        }
        return str;
    }

    public static SpannableString getStringColor(Context context, String DObj) {
        SpannableString ss = new SpannableString(DObj);
        // DObj must be non-empty: substring(0, 1) throws StringIndexOutOfBoundsException on an
        // empty string.
        String tempD = DObj.substring(0, 1);
        String tempLast = DObj.substring(DObj.length() - 1, DObj.length());
        // The first character is coloured by group: each listed group maps to one color resource,
        // and a character in none of the groups keeps its default color.
        if (tempD.equals("甲") || tempD.equals("乙") || tempD.equals("寅") || tempD.equals("卯")) {
            ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.oms_mmc_color_mu)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (tempD.equals("丙") || tempD.equals("丁") || tempD.equals("巳") || tempD.equals("午")) {
            ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.oms_mmc_color_huo)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (tempD.equals("戊") || tempD.equals("己") || tempD.equals("辰") || tempD.equals("戌") || tempD.equals("未") || tempD.equals("丑")) {
            ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.oms_mmc_color_tu)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (tempD.equals("庚") || tempD.equals("辛") || tempD.equals("申") || tempD.equals("酉")) {
            ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.oms_mmc_color_jin)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (tempD.equals("壬") || tempD.equals("癸") || tempD.equals("亥") || tempD.equals("子")) {
            ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.oms_mmc_color_shui)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The last character is coloured by the same groups unless it is also the first; for a
        // one-character string only index 0 is coloured.
        if (DObj.length() != 1) {
            if (tempLast.equals("甲") || tempLast.equals("乙") || tempLast.equals("寅") || tempLast.equals("卯")) {
                ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.oms_mmc_color_mu)), DObj.length() - 1, DObj.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (tempLast.equals("丙") || tempLast.equals("丁") || tempLast.equals("巳") || tempLast.equals("午")) {
                ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.oms_mmc_color_huo)), DObj.length() - 1, DObj.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (tempLast.equals("戊") || tempLast.equals("己") || tempLast.equals("辰") || tempLast.equals("戌") || tempLast.equals("未") || tempLast.equals("丑")) {
                ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.oms_mmc_color_tu)), DObj.length() - 1, DObj.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (tempLast.equals("庚") || tempLast.equals("辛") || tempLast.equals("申") || tempLast.equals("酉")) {
                ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.oms_mmc_color_jin)), DObj.length() - 1, DObj.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (tempLast.equals("壬") || tempLast.equals("癸") || tempLast.equals("亥") || tempLast.equals("子")) {
                ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.oms_mmc_color_shui)), DObj.length() - 1, DObj.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // Only a three-character string gets its middle character coloured; in longer strings the
        // inner characters stay uncoloured. Example: 甲 followed by 子 gets oms_mmc_color_mu on
        // index 0 and oms_mmc_color_shui on index 1.
        if (DObj.length() == 3) {
            String tempCentre = DObj.substring(1, 2);
            if (tempCentre.equals("甲") || tempCentre.equals("乙") || tempCentre.equals("寅") || tempCentre.equals("卯")) {
                ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.oms_mmc_color_mu)), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (tempCentre.equals("丙") || tempCentre.equals("丁") || tempCentre.equals("巳") || tempCentre.equals("午")) {
                ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.oms_mmc_color_huo)), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (tempCentre.equals("戊") || tempCentre.equals("己") || tempCentre.equals("辰") || tempCentre.equals("戌") || tempCentre.equals("未") || tempCentre.equals("丑")) {
                ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.oms_mmc_color_tu)), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (tempCentre.equals("庚") || tempCentre.equals("辛") || tempCentre.equals("申") || tempCentre.equals("酉")) {
                ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.oms_mmc_color_jin)), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (tempCentre.equals("壬") || tempCentre.equals("癸") || tempCentre.equals("亥") || tempCentre.equals("子")) {
                ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.oms_mmc_color_shui)), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return ss;
    }

    public static SpannableString getTianganSpannableString(Context context, int tianganIndex, boolean showWuXing) {
        String tiangan = Lunar.getTianGanString(context, tianganIndex);
        SpannableString tianganSpan;
        // Example: tianganIndex 2 maps to slot 3, selecting wuXingColors[3] and wuXingIcons[3].
        int wuxingType = tianGanWuXingIndex[tianganIndex];
        if (showWuXing) {
            tianganSpan = new SpannableString(tiangan + " ");
            int color = wuXingColors[wuxingType];
            int icon = wuXingIcons[wuxingType];
            // The color span ends before the placeholder space, which only carries the ImageSpan
            // icon.
            tianganSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(color)), 0, tiangan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tianganSpan.setSpan(new ImageSpan(context, icon), tiangan.length(), tiangan.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            tianganSpan = new SpannableString(tiangan);
            int color = wuXingColors[wuxingType];
            tianganSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(color)), 0, tiangan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return tianganSpan;
    }


    /**
     * Same result as the overload that takes a time argument: year, month and day come from the
     * contact birthday, and the hour is printed unless isDefaultHour marks it as unknown.
     */
    public static String getGongliStr2(Context ctx, ContactWrapper person) {
        int[] times = DateUtils.getContactBirthTime(person.getBirthday());
        int year = times[0];
        int month = times[1];
        int day = times[2];
        int hour = times[3];
        String yearUnit = ctx.getString(R.string.oms_mmc_year);
        String monthUnit = ctx.getString(R.string.oms_mmc_month);
        String dayUnit = ctx.getString(R.string.oms_mmc_day);
        String hourUnit = ctx.getString(R.string.oms_mmc_hour);
        String unkbirth = ctx.getString(R.string.eightcharacters_unknown_birthdayhour);

        if (person != null) {
            if (AppConstants.DefaultHour.isDefaultHour(person.getDefaultHour())) {
                return String.format("%d" + yearUnit + "%d" + monthUnit + "%d" + dayUnit + "" + "\u00a0" + unkbirth, year, month, day);
            } else {
                return String.format("%d" + yearUnit + "%d" + monthUnit + "%d" + dayUnit + "" + "\u00a0" + "%d" + hourUnit, year, month, day, hour);
            }
        } else {
            return String.format("%d" + yearUnit + "%d" + monthUnit + "%d" + dayUnit + "" + "\u00a0" + "%d" + hourUnit, year, month, day, hour);
        }
    }

    public static String getTimeString(Context ctx, long dateTime) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(dateTime);
        // Parts are joined without spaces, and the hour is the raw HOUR_OF_DAY 0–23 in the default
        // time zone, not a two-hour index.
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        return String.format("%d" + ctx.getString(R.string.oms_mmc_year) + "%d" + ctx.getString(R.string.oms_mmc_month) + "%d" + ctx.getString(R.string.oms_mmc_day) + "%d" + ctx.getString(R.string.oms_mmc_hour), year, month, day, hour);
    }


    /**
     * 获取小时分钟字符串
     *
     * @param hour   小时
     * @param minute 分钟
     */
    public static String getTimeStr(int hour, int minute) {
        StringBuilder sb = new StringBuilder();
        // Each part is zero-padded only when below 10: (9, 5) gives "09:05" and (14, 30) gives
        // "14:30"; values of 100 or more are printed in full.
        if (hour < 10) {
            sb.append("0").append(hour).append(":");
        } else {
            sb.append(hour).append(":");
        }

        if (minute < 10) {
            sb.append("0").append(minute);
        } else {
            sb.append(minute);
        }

        return sb.toString();
    }
}

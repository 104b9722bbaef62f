package oms.mmc.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Time helpers for the birthdays the contact server sends.
 */
public class TimeUtils {

    /**
     * Milliseconds of a yyyyMMddHHmmss time ("19780610172353") in the device's time zone; a text
     * that does not parse gives the current time, as the app's other birthday parser does.
     */
    public static long getFormatMillisTime(String time) {
        if (time != null) {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
            try {
                return format.parse(time).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return System.currentTimeMillis();
    }
}

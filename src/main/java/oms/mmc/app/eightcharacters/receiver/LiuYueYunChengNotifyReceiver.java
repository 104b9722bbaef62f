/*
 * Broadcast receiver that wakes daily at 6:00 and checks whether today is the first day of the
 * lunar month. Each onReceive first schedules the next alarm and then compares today with the
 * stored last-check date, so the lunar check runs at most once per calendar day. The check records
 * the current time, converts today to the lunar calendar and calls sendNotify on the first day.
 * remind starts the chain with an immediate broadcast.
 */
package oms.mmc.app.eightcharacters.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

import oms.mmc.app.eightcharacters.tools.AppPreferences;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarConverter;

public class LiuYueYunChengNotifyReceiver extends BroadcastReceiver {

    private void checkLunarFirstDay(Context context) {
        Calendar c = Calendar.getInstance();
        // The time is saved before the conversion, so later broadcasts on the same day are skipped
        // whatever the result.
        AppPreferences.setLiuyueLastTime(context, c.getTimeInMillis());

        Lunar lunarC = LunarConverter.solarToLundar(c);
        String day = Lunar.getLunarDayString(context, lunarC);

        // "初一" is the day label for the first day of a lunar month, so sendNotify is only called
        // on that day.
        if (day.equals("初一")) {
            sendNotify(context);
        }
    }

    public static void remind(Context context) {
        Intent intent = new Intent(context, LiuYueYunChengNotifyReceiver.class);
        context.sendBroadcast(intent);
    }

    /**
     * Targets 06:00:00 tomorrow, so a run at 21:30 sets the alarm for 6:00 the next morning.
     * Request code 100 with an equal intent matches the earlier PendingIntent, so each call
     * replaces the pending alarm instead of adding another.
     */
    public void notifyNextAlarm(Context context) {
        Calendar nextC = Calendar.getInstance();
        nextC.add(Calendar.DAY_OF_MONTH, 1);
        nextC.set(Calendar.HOUR_OF_DAY, 6);
        nextC.set(Calendar.MINUTE, 0);
        nextC.set(Calendar.SECOND, 0);

        long nextTime = nextC.getTimeInMillis();

        AlarmManager m = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi = PendingIntent.getBroadcast(context, 100, new Intent(context, LiuYueYunChengNotifyReceiver.class), 0);
        m.set(AlarmManager.RTC_WAKEUP, nextTime, pi);

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        notifyNextAlarm(context);

        Calendar c = Calendar.getInstance();

        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        long lastTime = AppPreferences.getLiuyueLastTime(context);
        c.setTimeInMillis(lastTime);

        int lastYear = c.get(Calendar.YEAR);
        int lastMonth = c.get(Calendar.MONTH);
        int lastDay = c.get(Calendar.DAY_OF_MONTH);

        // The comparison uses year, month and day rather than milliseconds, so however many
        // broadcasts arrive, the check runs at most once per local calendar day.
        if (year == lastYear && lastMonth == month && day == lastDay) {
            return;
        } else {
            checkLunarFirstDay(context);
        }
    }

    public static String getCalendarString(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);

        return getCalendarString(c);
    }

    /**
     * Formats the time without zero padding and shifts the zero-based month by one, so
     * Calendar.MONTH 2 prints as 3 and minute 5 prints as 5, not 05.
     */
    public static String getCalendarString(Calendar c) {
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int second = c.get(Calendar.SECOND);

        return String.format("下次通知时间:%d-%d-%d %d:%d:%d", year, month, day, hour, minute, second);
    }

    public static void sendNotify(Context context) {
    }
}

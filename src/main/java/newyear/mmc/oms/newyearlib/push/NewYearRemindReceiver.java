/*
 * Drives a chain of timed reminder notifications for the host app. Any broadcast to this receiver
 * without the VIEW action, whether from sendRemind or the hourly alarm, reaches onReceive, which
 * fetches the PushDataProvider and runs checkAndSchedule. That method finds the app's row in
 * PACKAGE_NAMES and reads the stored "ONEDAY" time. It then shows the reminder that is due through
 * showNotification, deletes it from the provider and arms the next one with scheduleAlarm. Tapping
 * the notification sends a VIEW broadcast back to this receiver, which opens the stored web_url.
 */
package newyear.mmc.oms.newyearlib.push;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;

import java.util.Calendar;

import newyear.mmc.oms.mylibrary.R;

import oms.mmc.app.WebBrowserActivity;
import oms.mmc.log.Logger;

/**
 * 新年提醒的接收器
 */
public class NewYearRemindReceiver extends BroadcastReceiver {

    /**
     * Assigned only in onReceive, so checkAndSchedule and getRemindTimeMillis depend on onReceive
     * having run first on this instance.
     */
    PushDataProvider dataProvider;
    SharedPreferences prefs;

    /**
     * 发送提醒广播
     */
    public static void sendRemind(Context context) {
        // The intent carries no action, so onReceive takes the check-and-schedule path rather than
        // the URL-opening one.
        Intent mIntent = new Intent(context, NewYearRemindReceiver.class);
        Logger.trace("remind");
        context.sendBroadcast(mIntent);
    }

    /**
     * 取得下一条提醒的时间，没有则返回 -1
     */
    public long getRemindTimeMillis(int pos) {
        // Element 0 is "year-month-day-hour". For example, "2015-2-18-9" gives calendar month 1,
        // since Calendar months are zero-based, and hour 9.
        String[] remindDates = dataProvider.getNextRemind(pos);
        if (remindDates == null) {
            return -1;
        }
        String remind = remindDates[0];
        String[] remindTimes = remind.split("-");
        int rYear = Integer.parseInt(remindTimes[0]);
        int rMonth = Integer.parseInt(remindTimes[1]);
        int rDay = Integer.parseInt(remindTimes[2]);
        int rHour = Integer.parseInt(remindTimes[3]);
        // Only the date and hour are set, so minutes, seconds and milliseconds carry over from the
        // current time.
        Calendar calendar = Calendar.getInstance();
        calendar.set(rYear, rMonth - 1, rDay);
        calendar.set(Calendar.HOUR_OF_DAY, rHour);
        return calendar.getTimeInMillis();
    }

    /**
     * 检查并执行此次提醒
     */
    public void checkAndSchedule(Context context) {
        String pkgName = context.getPackageName();
        int pos = -1;
        String[][] pkgArray = PushDataProvider.PACKAGE_NAMES;
        Logger.trace("packageName");
        // The break leaves only the inner loop, so if the package appears in several rows, the
        // last matching row index wins.
        for (int i = 0; i < pkgArray.length; i++) {
            String[] pkgs = pkgArray[i];
            for (String ckPkg : pkgs) {
                if (pkgName.equals(ckPkg)) {
                    Logger.log("newyearpush", "pkg" + ckPkg);
                    pos = i;
                    break;
                }
            }
        }

        if (pos == -1) {
            // 没有找到对应的内容
            return;
        }
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A value of -1 means no first alarm has been stored yet.
        long oneDayTimeMillis = prefs.getLong("ONEDAY", -1);
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        Logger.log("newyearpush",
                "currentYear:" + year + " currentMonth:" + month + " currentDay:" + day + " currentHour:" + hour);
        // For example, on a first run at 10:30 on the 5th, ONEDAY becomes 10:30 on the 6th. When
        // the alarm fires then, the hour matches the stored time and the zeroth reminder shows.
        if (oneDayTimeMillis == -1) {
            // 说明第一次安装，还没有提醒过
            Calendar firstCal = Calendar.getInstance();
            firstCal.setTimeInMillis(System.currentTimeMillis());
            // 第一次，一天后提醒，之后的提醒都是按照时间轴来的
            firstCal.add(Calendar.DATE, 1);
            scheduleAlarm(context, firstCal.getTimeInMillis());
            // The stored time is never rewritten here, so it keeps marking the single hour in
            // which the zeroth reminder may show.
            prefs.edit().putLong("ONEDAY", firstCal.getTimeInMillis()).commit();
        } else {
            Calendar oneDay = Calendar.getInstance();
            oneDay.setTimeInMillis(oneDayTimeMillis);
            int pushYear = oneDay.get(Calendar.YEAR);
            int pushMonth = oneDay.get(Calendar.MONTH);
            int pushDay = oneDay.get(Calendar.DAY_OF_MONTH);
            int pushHour = oneDay.get(Calendar.HOUR_OF_DAY);
            Logger.log("newyearpush",
                    "Year:" + pushYear + " pushMonth:" + pushMonth + " pushDay:" + pushDay + " pushHour:" + pushHour);
            // 当前时间与记录的时间在同一小时内时，推送第零条提醒
            if (year == pushYear && month == pushMonth && day == pushDay && hour == pushHour) { // 第零次提醒
                // The content holds a title and body separated by '#'. Once it is deleted below,
                // later firings in the same hour find null and do nothing.
                String pushCont = dataProvider.getFirstRemind(pos);
                if (pushCont != null) {
                    String[] parts = pushCont.split("#");
                    String[] xCont = new String[]{parts[0], parts[1]};
                    Resources rs = context.getResources();
                    // Index 0 of the URL array serves the zeroth reminder; index 1 serves the
                    // timeline reminders further down.
                    String url = rs.getStringArray(R.array.mmc_newyear_url)[0];
                    showNotification(context, url, xCont);

                    dataProvider.deleteRemind(PushDataProvider.FIRST_REMIND_KEYS[pos]); // 删除第零条数据
                    String[] twoRemind = dataProvider.getNextRemind(pos);
                    if (twoRemind != null) {
                        String x = twoRemind[0];
                        String[] remindTimes = x.split("-");
                        int rYear = Integer.parseInt(remindTimes[0]);
                        int rMonth = Integer.parseInt(remindTimes[1]);
                        int rDay = Integer.parseInt(remindTimes[2]);
                        int rHour = Integer.parseInt(remindTimes[3]);
                        Calendar calendar = Calendar.getInstance();
                        // The next alarm time is parsed exactly as in getRemindTimeMillis. If
                        // there is no next entry, the hourly alarm stays on the ONEDAY schedule.
                        calendar.set(rYear, rMonth - 1, rDay);
                        calendar.set(Calendar.HOUR_OF_DAY, rHour);
                        scheduleAlarm(context, calendar.getTimeInMillis());
                    }
                }
            } else { // 第一次提醒
                Logger.log("newyearpush", "二月提醒来了");
                // Element 1 is the title and element 2 is the body, both used below.
                String[] remindDates = dataProvider.getNextRemind(pos);
                if (remindDates == null) {
                    // 没有找到对应的提醒内容
                    return;
                }
                String remind = remindDates[0];
                String[] remindTimes = remind.split("-");
                int rYear = Integer.parseInt(remindTimes[0]);
                int rMonth = Integer.parseInt(remindTimes[1]);
                int rDay = Integer.parseInt(remindTimes[2]);
                int rHour = Integer.parseInt(remindTimes[3]);
                Logger.log("newyearpush",
                        "二月提醒： Year:" + rYear + " pushMonth:" + rMonth + " pushDay:" + rDay + " pushHour:" + rHour);
                Calendar calendar = Calendar.getInstance();
                // Minutes, seconds and milliseconds are zeroed, so a reminder "2015-2-19-8"
                // becomes due exactly from 08:00:00 on Feb 19.
                calendar.set(rYear, rMonth - 1, rDay, rHour, 0, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                String pushTitle = remindDates[1];
                String pushCont = remindDates[2];
                // 第一次提醒. Due from its hour on, so a reminder whose hour went by while the device
                // was off or the alarm was late still shows, and the later ones follow it.
                if (!cal.before(calendar)) {
                    Resources rs = context.getResources();
                    String url = rs.getStringArray(R.array.mmc_newyear_url)[1];
                    showNotification(context, url, new String[]{pushTitle, pushCont});
                    // Removed before looking up the next time, because getRemindTimeMillis goes
                    // back to getNextRemind for the same pos.
                    dataProvider.deleteRemind(remind);
                    long twoRemindTime = getRemindTimeMillis(pos);
                    // With no later entry, the current hourly alarm is left in place, and each
                    // later firing finds no reminder and returns.
                    if (twoRemindTime != -1) {
                        scheduleAlarm(context, twoRemindTime);
                    }
                }
            }
        }
    }

    /**
     * 设定下次提醒的闹钟，之后每小时重复一次
     */
    public void scheduleAlarm(Context region, long triggerTime) {
        // cancelAlarm builds a matching PendingIntent (request code 1001, same component), so at
        // most one reminder alarm is pending at a time.
        cancelAlarm(region); // 取消所有的提醒
        if (Logger.DEBUG) {
            Calendar cc = Calendar.getInstance();
            cc.setTimeInMillis(triggerTime);
            Logger.log("newyearpush", " push 下次提醒时间：" + cc.get(Calendar.YEAR) + "年" + cc.get(Calendar.MONTH) + "月"
                    + cc.get(Calendar.DAY_OF_MONTH) + "日" + cc.get(Calendar.HOUR_OF_DAY) + "时");
        }
        Intent mIntent = new Intent(region, NewYearRemindReceiver.class);
        PendingIntent mPendingIntent = PendingIntent.getBroadcast(region, 1001, mIntent, 0);

        AlarmManager mAlarmManager = (AlarmManager) region.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP fires even while the device sleeps. The hourly repeat is what lets a
        // not-yet-due reminder be checked again.
        mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerTime, AlarmManager.INTERVAL_HOUR, mPendingIntent);
    }

    /**
     * 显示通知
     */
    public void showNotification(Context region, String url, String[] pushContext) {
        // The tap comes back as a broadcast to this receiver, and the VIEW action set below is
        // what onReceive uses to tell it apart from alarms.
        Intent noticeIntent = new Intent(region, NewYearRemindReceiver.class);
        noticeIntent.putExtra("web_url", url); // 设置额外的数据
        noticeIntent.setAction(Intent.ACTION_VIEW);
        noticeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_UPDATE_CURRENT swaps in the new web_url extra if a matching PendingIntent already
        // exists.
        PendingIntent piNotice = PendingIntent.getBroadcast(region, 0, noticeIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager notificationManager = (NotificationManager) region
                .getSystemService(Context.NOTIFICATION_SERVICE);
        int NOTICE_ID = 20141216;
        // A fixed id is cancelled before notifying, so only the latest reminder notification is
        // ever shown.
        notificationManager.cancel(NOTICE_ID);
        Notification mNotification = new Notification();
        mNotification.when = System.currentTimeMillis();
        mNotification.flags = Notification.FLAG_AUTO_CANCEL; // 点击后自动清除该通知
        mNotification.icon = R.drawable.oms_mmc_push_icon;
        mNotification.contentIntent = piNotice;

        RemoteViews contentView = new RemoteViews(region.getPackageName(), R.layout.oms_mmc_push_remind_info);
        // A null or empty title hides the first text view and shows only the body.
        if (pushContext[0] != null && !pushContext[0].isEmpty()) {
            contentView.setTextViewText(R.id.push_remindText1, pushContext[0]);
            contentView.setTextViewText(R.id.push_remindText2, pushContext[1]);
        } else {
            contentView.setTextViewText(R.id.push_remindText2, pushContext[1]);
            contentView.setViewVisibility(R.id.push_remindText1, View.GONE);
        }
        contentView.setImageViewResource(R.id.push_remindImage, R.drawable.oms_mmc_push_icon);
        mNotification.contentView = contentView;
        Logger.log("newyearpush", "push notify  ok ");
        notificationManager.notify(NOTICE_ID, mNotification);
    }

    /**
     * 取消提醒
     */
    public void cancelAlarm(Context region) {
        Intent mIntent = new Intent(region, NewYearRemindReceiver.class);
        PendingIntent mPendingIntent = PendingIntent.getBroadcast(region, 1001, mIntent, 0);
        AlarmManager mAlarmManager = (AlarmManager) region.getSystemService(Context.ALARM_SERVICE);
        mAlarmManager.cancel(mPendingIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only a notification tap carries ACTION_VIEW. Every other broadcast, including a null
        // intent, loads the provider and runs the reminder check.
        if (intent != null && Intent.ACTION_VIEW.equals(intent.getAction())) {
            if (Logger.DEBUG) {
                Logger.debug("newUrl======", intent.getStringExtra("web_url"));
            }
            WebBrowserActivity.openUrl(context, intent.getStringExtra("web_url"));
        } else {
            dataProvider = PushDataProvider.getInstance(context);
            checkAndSchedule(context);
        }
    }
}

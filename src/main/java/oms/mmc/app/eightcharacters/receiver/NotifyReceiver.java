/*
 * Posts a daily fortune notification for the default contact. onReceive continues only when push
 * is enabled and a non-sample default person exists. It then reads the notify hour (default 8),
 * clears both alarm slots and schedules the next alarms. Between 8 and 22 o'clock it shows at most
 * one notification per calendar day. showNotify records the time, buildPersonNotify loads the
 * contact and prepares a RemoteViews notification, and the request callback decrypts the day's
 * fortune, fills in the score and commentary and posts the notification under id 33. The static
 * prefs field is set in onReceive and later written by buildPersonNotify.
 */
package oms.mmc.app.eightcharacters.receiver;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import com.google.gson.Gson;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.velviria.talvavan.plugin.talvavan_database.manager.ContactManager;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import mmc.sdk.crypto.CryptoUtils;
import oms.mmc.app.eightcharacters.BaseApplication;
import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.activity.BaZiMainActivity;
import oms.mmc.app.eightcharacters.contact.BaziApi;
import oms.mmc.app.eightcharacters.entity.bean.YunChengDetailBean;
import oms.mmc.app.eightcharacters.tools.AppPreferences;
import oms.mmc.app.eightcharacters.tools.DailyFortuneScores;
import oms.mmc.app.eightcharacters.tools.DateUtils;
import oms.mmc.app.eightcharacters.tools.UserTools;
import oms.mmc.notify.NotificationHelper;
import oms.mmc.numerology.LunarConverter;
import oms.mmc.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class NotifyReceiver extends BroadcastReceiver {

    /**
     * Layout used as the notification's custom content view.
     */
    public static final int NOTIFY_LAYOUT_ID = R.layout.eightcharacters_notify_layout;

    /**
     * Read from prefs in onReceive and used by notifyNextAlarm as the alarm hour, so it must be
     * set before any alarm is scheduled.
     */
    private int notifyHour;
    /**
     * Channel id and name that NotificationHelper registers for the notification.
     */
    public static final String BZPP_CHANNEL_ID = "com.oms.bazipaipan";
    public static final String BZPP_CHANNEL_NAME = "精品推荐";
    /**
     * Assigned only in onReceive; buildPersonNotify writes through it when the contact is missing,
     * so onReceive must have run first.
     */
    private static SharedPreferences prefs;
    public static final String SHAREDPREFERENCES_NAME = "Bazi_pref";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            //判断推送
            if (!AppPreferences.isEnablePush(context)) {
                return;
            }
            prefs = context.getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
            ContactWrapper personWrapper = UserTools.getDefaultPerson(context, false);
            if (null == personWrapper) {
                return;
            }
            // Sample persons never receive the notification, and no alarms are set for them.
            if (UserTools.isSamplePerson(personWrapper)) {
                return;
            }


            notifyHour = prefs.getInt("hour", 8);
            prefs.getInt("minute", 0);

            // Both request codes 0 and 1 are cancelled first, so each receipt leaves only the
            // alarms it sets itself.
            cancelAlarm(context, 1);
            cancelAlarm(context, 0);

            // Slot 1 always fires tomorrow at notifyHour; with hour 8, a receipt at 14:00 sets the
            // alarm for 8:00 the next day.
            notifyNextAlarm(context, 1);

            long lastTime = AppPreferences.getLastTime(context);
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            int hour = c.get(Calendar.HOUR_OF_DAY);
            c.get(Calendar.MINUTE);

            c.setTimeInMillis(lastTime);

            int lastYear = c.get(Calendar.YEAR);
            int lastMonth = c.get(Calendar.MONTH);
            int lastDay = c.get(Calendar.DAY_OF_MONTH);

            // Outside 8 to 22 o'clock nothing is shown. If the hour is also earlier than
            // notifyHour, for example 6 with notifyHour 8, slot 0 is set for today at notifyHour
            // so that today's notification still arrives.
            if (hour < 8 || hour > 22) {
                if (hour < notifyHour) {
                    notifyNextAlarm(context, 0);
                }
            } else {
                // Comparing the year, month and day of the last shown time limits notifications to
                // one per calendar day.
                if (year == lastYear && lastMonth == month && day == lastDay) {
                    return;
                } else {
                    showNotify(context, personWrapper.getContactId());
                }
            }
        } catch (Exception e) {
            // Exceptions from the whole flow are caught and logged under "errorLog", and only when
            // a message exists, so none escapes onReceive.
            if (e.getLocalizedMessage() != null) {
                Logger.e("errorLog", "reason=========>" + e.getLocalizedMessage());
            }
        }
    }

    public void showNotify(Context context, String personId) {
        // The time is stored before the fortune request, so a failed request still counts as
        // today's notification.
        AppPreferences.setLastTime(context, Calendar.getInstance().getTimeInMillis());
        AppPreferences.setEnablePush(context, true);
        buildPersonNotify(context, personId);
    }

    private void buildPersonNotify(final Context context, final String personId) {
        final ContactManager manager = ContactManager.getInstance(context);
        ContactWrapper wrapper = manager.load(personId);

        // If the default contact is not in the store, push is switched off both in AppPreferences
        // and in the "on_off" pref, which stops later receipts at the first check.
        if (wrapper == null) {
            AppPreferences.setEnablePush(context, false);
            prefs.edit().putBoolean("on_off", false).apply();
            return;
        }

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(DateUtils.getDateParseLong(wrapper.getBirthday()));

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationHelper.setONotifyChannel(notificationManager, BZPP_CHANNEL_ID, BZPP_CHANNEL_NAME);
        // Cancelling id 33 first removes any earlier notification before the new one is posted
        // under the same id.
        notificationManager.cancel(33);

        LunarConverter.solarToLundar(c);

        Calendar solarC = Calendar.getInstance();
        solarC.setTimeInMillis(DateUtils.getDateParseLong(wrapper.getBirthday()));
        DailyFortuneScores.getYunShiDayZhengTiScore(LunarConverter.solarToLundar(solarC), wrapper.getGender());

        AppPreferences.setDefaultPersonId(personId);
        Notification notification;
        // On Android O and later the notification comes from NotificationHelper with the channel;
        // older versions construct one directly.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            notification = NotificationHelper.getNotification(context, BZPP_CHANNEL_ID);
        } else {
            notification = new Notification();
        }
        notification.when = System.currentTimeMillis();
        // FLAG_AUTO_CANCEL dismisses the notification when it is tapped.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.icon = R.drawable.eightcharacters_icon;
        notification.contentView = new RemoteViews(context.getPackageName(), NOTIFY_LAYOUT_ID);
        // The tap opens BaZiMainActivity with the person id, the birthday Calendar c and the
        // gender as extras.
        Intent intent1 = new Intent(context, BaZiMainActivity.class);
        intent1.putExtra("notification", true);
        intent1.putExtra("key_person_id", personId);
        intent1.putExtra("personCalendar", c);
        intent1.putExtra("personGender", wrapper.getGender());
        notification.contentView.setViewVisibility(R.id.yunshi_user_noti_layout, View.VISIBLE);
        notification.contentView.setTextViewText(R.id.personName_textView_noti_layout, wrapper.getName());

        final Notification finalNotification = notification;
        final Intent finalIntent = intent1;

        MobclickAgent.onEvent(BaseApplication.getContext(), "bdpushzs");
        String gender;
        // Gender 0 maps to "female" and any other value to "male". The request uses the default
        // person from UserTools, not the wrapper loaded above.
        if (UserTools.getDefaultPerson(BaseApplication.getContext()).getGender() == 0) {
            gender = "female";
        } else {
            gender = "male";
        }
        BaziApi.getYunShiRequest(UserTools.getDefaultPerson(context).getName(), UserTools.getDefaultPerson(context).getBirthday(), gender, new StringCallback() {
            @Override
            public void onCacheSuccess(Response<String> response) {
                // Cached responses go through onSuccess, so a cache hit still fills in and posts
                // the notification.
                super.onCacheSuccess(response);
                onSuccess(response);
            }

            @Override
            public void onError(Response<String> response) {
                // On error nothing is posted.
                super.onError(response);
            }


            @Override
            public void onSuccess(Response<String> response) {
                if (response == null) {
                    return;
                }
                if (response.body() == null) {
                    return;
                }
                String result = response.body();
                YunChengDetailBean detail = null;
                try {
                    // The body must be JSON with an encrypted "data" string, which is decrypted
                    // with CryptoUtils and parsed by Gson into YunChengDetailBean. A JSONException
                    // leaves detail null, so nothing is posted.
                    String data = new JSONObject(result).getString("data");
                    data = CryptoUtils.decryptData(data, "AES_KEY_16_CHARS", "AES_IV_16_CHARS!");
                    Gson gson = new Gson();
                    detail = gson.fromJson(data, YunChengDetailBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (detail == null) {
                    return;
                }
                // FLAG_UPDATE_CURRENT makes the latest intent's extras replace those of an earlier
                // PendingIntent with request code 0.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, finalIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                finalNotification.contentIntent = pendingIntent;
                String defentStr = detail.getToday().getScore_today() + context.getString(R.string.eightcharacters_score);
                finalNotification.contentView.setTextViewText(R.id.yunshi_defen_textView_noti_layout, defentStr);
                String duanping = detail.getToday().getCommentary();
                // Commentary longer than 30 characters is cut to its first 26 characters plus
                // "...", so 40 characters show as 29. Commentary of 30 characters or fewer is
                // shown whole.
                if (detail.getToday().getCommentary().length() > 30) {
                    duanping = detail.getToday().getCommentary().substring(0, 26) + "...";
                }
                finalNotification.contentView.setTextViewText(R.id.yunshi_duanping_textView_noti_layout, duanping);
                // Posted under id 33, the same id that is cancelled above.
                notificationManager.notify(33, finalNotification);
            }
        });


    }

    /**
     * Builds the same broadcast PendingIntent as notifyNextAlarm with request code when, so the
     * cancel matches the alarm set in that slot.
     */
    public static void cancelAlarm(Context context, int when) {
        AlarmManager m = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi = PendingIntent.getBroadcast(context, when, new Intent(context, NotifyReceiver.class), 0);
        m.cancel(pi);
    }

    /**
     * Sends an immediate broadcast that runs onReceive and starts the alarm chain.
     */
    public static void remind(Context context) {
        Intent intent = new Intent(context, NotifyReceiver.class);
        context.sendBroadcast(intent);
    }

    /**
     * when is both the day offset and the request code: 0 means today at notifyHour and 1 means
     * tomorrow. The distinct codes let both alarms exist at once, while setting the same slot
     * again replaces its alarm.
     */
    public void notifyNextAlarm(Context context, int when) {
        Calendar nextC = Calendar.getInstance();
        nextC.add(Calendar.DAY_OF_MONTH, when);
        nextC.set(Calendar.HOUR_OF_DAY, notifyHour);
        nextC.set(Calendar.MINUTE, 0);
        nextC.set(Calendar.SECOND, 0);
        long nextTime = nextC.getTimeInMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        AlarmManager m = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi = PendingIntent.getBroadcast(context, when, new Intent(context, NotifyReceiver.class), 0);
        m.set(AlarmManager.RTC_WAKEUP, nextTime, pi);
    }
}

/*
 * A home-screen widget that draws one month as a six-by-seven grid of day cells, with previous and
 * next buttons, a settings button and a list fed by AlcWidgetService. getRemoteViews builds the
 * whole RemoteViews from static state, or a smaller install layout when getShuLiIntent returns
 * null. onReceive handles the widget's own click broadcasts and two update actions by changing
 * that state (shown month, selected day, time of the last broadcast). It then calls refreshWidget,
 * which passes every id of this provider to onUpdate. Because the state is static, all instances
 * of the widget show the same month and selection.
 */
package oms.mmc.plug.widget.ui;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import java.util.Calendar;
import java.util.List;

import oms.mmc.util.Logger;
import oms.mmc.d.almanac.prefs.AlcPreferences;
import oms.mmc.d.almanac.util.DateUtil;
import oms.mmc.d.almanac.util.LocaleUtils;
import oms.mmc.d.almanac.util.ShuLiIntents;
import oms.mmc.d.almanac.week.ShuLiInstaller;
import oms.mmc.plug.widget.activity.SettingActivity;
import oms.mmc.plug.widget.data.AlmanacData;
import oms.mmc.plug.widget.data.AlmanacFacade;
import oms.mmc.plug.widget.data.AlmanacLabels;
import oms.mmc.plug.widget.modul.R;
import oms.mmc.plug.widget.service.AlcWidgetService;
import oms.mmc.plug.widget.ui.base.AlcBaseDayWidget;

public class AlcWidgetCalendar4x4 extends AlcBaseDayWidget {
    /**
     * Date key of the last periodic update that was handled; the periodic branch refreshes only
     * when the newly computed key differs from it.
     */
    private static String lastUpdateKey;
    /**
     * Lets onEnabled open SettingActivity once while no ShuLi intent exists, then cleared on the
     * next enable.
     */
    static boolean settingPrompted = false;

    /**
     * Actions the widget broadcasts to itself; each PendingIntent names this provider as its
     * component, so onReceive gets them back.
     */
    public static final String ACTION_CLICK_PREV = "widget_action_click_prev";
    public static final String ACTION_CLICK_NEXT = "widget_action_click_next";
    public static final String ACTION_CLICK_ITEM = "widget_action_click_item";
    public static final String ACTION_UPDATE_UI = "widget_action_update_ui";

    /**
     * The month being shown. It is static because each broadcast is handled by a new receiver
     * instance, and it is created as "now" on first use.
     */
    private static Calendar currentMonth;
    /**
     * The day the user last tapped; it stays null until the first item click.
     */
    private static Calendar selectedDay;

    /**
     * Set on every broadcast that has an action and handed to the list service as CALENDAR_TODAY.
     */
    private static Calendar lastUpdateTime;

    @Override
    public RemoteViews getRemoteViews(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        // Needed because getRemoteViews can run before any onReceive has set the month.
        if (currentMonth == null) {
            currentMonth = Calendar.getInstance();
        }

        // Zero-based, which is why the title passes moth + 1.
        int moth = currentMonth.get(Calendar.MONTH);

        Intent shuliIntent = ShuLiIntents.getShuLiIntent(context);
        // With no ShuLi intent, only the install layout is shown. Its install button opens the
        // intent from getGoogleIntent when alc_version is empty and that intent is not null, and
        // SettingActivity otherwise. Its refresh button sends ACTION_UPDATE_UI.
        if (shuliIntent == null) {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.alc_wdt_widget_install);
            Intent intentOfSetting = null;
            boolean isNotShowShuLi = context.getString(R.string.alc_version).equals("");
            if (isNotShowShuLi) {
                intentOfSetting = ShuLiIntents.getGoogleIntent(context);
            }

            if (intentOfSetting == null) {
                intentOfSetting = new Intent(context, SettingActivity.class);
            }

            PendingIntent pd = PendingIntent.getActivity(context, 0, intentOfSetting, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.alc_widget_install_shuli, pd);
            Intent actionIntent = new Intent(ACTION_UPDATE_UI);
            actionIntent.setComponent(getComponentName(context));
            // Each broadcast PendingIntent uses its own request code (1111, 1201, 1202 or a
            // per-day value), so none replaces another.
            PendingIntent p = PendingIntent.getBroadcast(context, 1111, actionIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.alc_wigdet_shuaxin,p);

            return remoteViews;
        }


        // The list index is used as the grid position; cells at or past the end of the list are
        // drawn blank.
        List<AlmanacData> datas = AlmanacFacade.getMonthDatas(context, currentMonth, false);

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.alc_wdt_calendar_4x4);

        final int resCode = LocaleUtils.getResConfigCode(context);
        String[] weekLabels = AlmanacLabels.getWeekDay(context, resCode);

        for (int i = 0; i < weekLabels.length; i++) {
            setWeekLabel(remoteViews, weekLabels[i], i);
        }

        Intent intentOfClickPrev = new Intent(ACTION_CLICK_PREV);
        intentOfClickPrev.putExtra("", currentMonth.getTimeInMillis());
        intentOfClickPrev.setComponent(getComponentName(context));
        PendingIntent pendingPrev = PendingIntent.getBroadcast(context, 1201, intentOfClickPrev, 0);
        remoteViews.setOnClickPendingIntent(R.id.alc_nav_prev, pendingPrev);

        Intent intentOfClickNext = new Intent(ACTION_CLICK_NEXT);
        intentOfClickNext.putExtra("", currentMonth.getTimeInMillis());
        intentOfClickNext.setComponent(getComponentName(context));
        PendingIntent pendingNext = PendingIntent.getBroadcast(context, 1202, intentOfClickNext, 0);
        remoteViews.setOnClickPendingIntent(R.id.alc_nav_next, pendingNext);

        // Index 7 is the first cell of the second grid row, and its solarYear supplies the title
        // year. The list must therefore hold at least eight entries.
        AlmanacData almanacData = datas.get(7);
        remoteViews.setTextViewText(R.id.alc_widget_calendar_date, context.getString(R.string.alc_widget_calendar_date, almanacData.solarYear, moth + 1));

        for (int week = 0; week < 6; week++) {
            for (int day = 0; day < 7; day++) {
                // Row-major position: week 2, day 3 gives 2 * 7 + 3 = 17. View names use 1-based
                // numbers, so cells run from _1_1 to _6_7.
                int position = week * 7 + day;

                if (position >= datas.size()) {
                    updateDayCell(context, remoteViews, null, week + 1, day + 1);
                    continue;
                }

                AlmanacData data = datas.get(position);
                updateDayCell(context, remoteViews, data, week + 1, day + 1);
            }
        }
        // -1 tells the list service that no broadcast has been received yet.
        long todayTimestamp = -1;
        if (lastUpdateTime != null) {
            todayTimestamp = lastUpdateTime.getTimeInMillis();
        }

        Intent serviceIntent = new Intent(context, AlcWidgetService.class);
        serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        serviceIntent.putExtra("CALENDAR_MOTH", currentMonth.getTimeInMillis());
        serviceIntent.putExtra("CALENDAR_TODAY", todayTimestamp);

        // Intents that differ only in extras count as equal when matched, so the intent's own URI
        // form is stored as its data. This keeps each widget id and month apart when the service
        // looks up a factory.
        serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));
        remoteViews.setRemoteAdapter(R.id.alc_widget_listview, serviceIntent);

        Intent intentOfSetting = new Intent(context, SettingActivity.class);
        intentOfSetting.putExtra("onpensetting", "open");
        PendingIntent pendingOfSetting = PendingIntent.getActivity(context, 22, intentOfSetting, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.alc_widget_setting, pendingOfSetting);

        return remoteViews;
    }

    /**
     * Maps 0 to 6 onto Sunday through Saturday; any other value returns 0, which is not a valid
     * view id.
     */
    private int getWeekDayViewId(int day) {
        int id = 0;
        if (day == 0) {
            id = R.id.alc_week_sun;
        } else if (day == 1) {
            id = R.id.alc_week_mon;
        } else if (day == 2) {
            id = R.id.alc_week_tue;
        } else if (day == 3) {
            id = R.id.alc_week_wed;
        } else if (day == 4) {
            id = R.id.alc_week_thu;
        } else if (day == 5) {
            id = R.id.alc_week_fri;
        } else if (day == 6) {
            id = R.id.alc_week_sat;
        }
        return id;
    }

    private void setWeekLabel(RemoteViews remoteViews, String label, int day) {
        remoteViews.setTextViewText(getWeekDayViewId(day), label);
    }

    private void updateDayCell(Context context, RemoteViews remoteViews, AlmanacData data, int week, int day) {
        // All cell view ids are looked up by resource name; ridCell and ridCellRoot are built from
        // the same name, so the click intent is set on the cell root.
        int ridSolarDay = getIdByName(context, String.format("alc_grid_date_%d_%d", week, day));
        int ridLunarDay = getIdByName(context, String.format("alc_grid_jieri_%d_%d", week, day));
        int ridCell = getIdByName(context, String.format("alc_widget_calendar_grid_item_%d_%d", week, day));

        int ridLegal = getIdByName(context, String.format("alc_grid_fest_%d_%d", week, day));
        int ridCellRoot = getIdByName(context, String.format("alc_widget_calendar_grid_item_%d_%d",week,day));

        int ridCellBg = getIdByName(context, String.format("alc_grid_background_%d_%d", week, day));
        int ridCellBgTop = getIdByName(context, String.format("alc_grid_top_%d_%d", week, day));


        // Every cell is cleared first so that a blank or other-month cell does not keep text or
        // markers from the month drawn before. A null data ends here with an empty cell.
        remoteViews.setViewVisibility(ridCellRoot, View.VISIBLE);
        remoteViews.setTextViewText(ridSolarDay, "");
        remoteViews.setTextViewText(ridLunarDay, "");
        remoteViews.setViewVisibility(ridCellBg, View.GONE);
        remoteViews.setViewVisibility(ridLegal, View.GONE);
        remoteViews.setViewVisibility(ridCellBgTop, View.GONE);

        if (data == null) {
            return;
        }

        boolean isWeekend = data.isWeekEnd;
        int textColorWeekEnd = context.getResources().getColor(R.color.alc_widget_calendar_weekend_text);
        int textColorDay = context.getResources().getColor(R.color.alc_widget_calendar_day_text);

        // The today and selected backgrounds below are set before this check, so a day from a
        // neighbouring month can show a highlight with no text.
        boolean contiansCurrentMonth = DateUtil.isSameMonth(data.solar, currentMonth);
        boolean isToday = DateUtil.isSameDay(data.solar, Calendar.getInstance());
        boolean isSelectedDay = false;
        if (selectedDay != null) {
            isSelectedDay = DateUtil.isSameDay(data.solar, selectedDay);
        }

        if (isSelectedDay) {
            remoteViews.setViewVisibility(ridCellBgTop, View.VISIBLE);
        } else {
            remoteViews.setViewVisibility(ridCellBgTop, View.GONE);
        }

        if (isToday) {
            remoteViews.setViewVisibility(ridCellBg, View.VISIBLE);
        } else {
            remoteViews.setViewVisibility(ridCellBg, View.GONE);
        }

        if (contiansCurrentMonth) {
            remoteViews.setViewVisibility(ridCellRoot, View.VISIBLE);
            remoteViews.setTextViewText(ridSolarDay, String.valueOf(data.solarDay));
            remoteViews.setTextColor(ridSolarDay, isWeekend ? textColorWeekEnd : textColorDay);

            remoteViews.setTextViewText(ridLunarDay, data.lunarDayStr);
            remoteViews.setTextColor(ridLunarDay, isWeekend ? textColorWeekEnd : textColorDay);

            boolean isShowJr = AlcPreferences.getJrNative(context);
            setItemClickIntent(context, remoteViews, ridCell, data);

            // Region and festival setting decide the extra rows. Region above 2, or festival
            // display off, hides the lunar text and the holiday marker.
            if (AlcPreferences.getRegion(context) > 2 || !isShowJr) {
                remoteViews.setViewVisibility(ridLunarDay, View.GONE);
                remoteViews.setViewVisibility(ridLegal, View.GONE);

            }

            // When festivals are shown and the region is 2 or lower, the lunar text is shown and
            // both texts switch to the normal day color, replacing the weekend color.
            if (isShowJr && AlcPreferences.getRegion(context) <= 2) {
                remoteViews.setTextColor(ridSolarDay, textColorDay);
                remoteViews.setTextColor(ridLunarDay, textColorDay);
                remoteViews.setViewVisibility(ridLunarDay, View.VISIBLE);

            }
            boolean isShowLegal = data.isPublicHoliday;
            // This does not check region, so with region 3, festivals on and a public holiday, the
            // lunar text stays hidden but the holiday marker is shown.
            if (isShowLegal && isShowJr) {
                remoteViews.setTextColor(ridSolarDay, textColorDay);
                remoteViews.setTextColor(ridLunarDay, textColorDay);
                remoteViews.setViewVisibility(ridLegal, View.VISIBLE);
            }


        }
    }

    private void setItemClickIntent(Context context, RemoteViews remoteViews, int rid, AlmanacData data) {
        long timestamp = data.solar.getTimeInMillis();
        // The request code is the timestamp in seconds cast to int. Days are 86400 seconds apart,
        // so each cell keeps its own PendingIntent and extras.
        int code = (int) (timestamp / 1000);
        Intent intentOfCell = new Intent(ACTION_CLICK_ITEM);
        intentOfCell.setComponent(getComponentName(context));
        intentOfCell.putExtra("", timestamp);
        PendingIntent pendingCell = PendingIntent.getBroadcast(context, code, intentOfCell, 0);
        remoteViews.setOnClickPendingIntent(rid, pendingCell);
    }


    @Override
    public ComponentName getComponentName(Context context) {
        return new ComponentName(context, AlcWidgetCalendar4x4.class);
    }

    @Override
    public int[] getIds() {
        int[] STACK_IDS = new int[]{
                R.id.alc_widget_listview
        };
        return STACK_IDS;
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);

        Intent shuliIntent = ShuLiIntents.getShuLiIntent(context);

        // The outcome alternates while no ShuLi intent exists: the first enable opens
        // SettingActivity and sets the flag, and the next enable skips the prompt and clears it.
        if (shuliIntent == null) {
            if (!settingPrompted) {
                settingPrompted = true;
                Intent intent = new Intent(context, SettingActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return;
            }

        }
        settingPrompted = false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Lets the base class handle standard widget broadcasts before the custom actions below
        // are checked.
        super.onReceive(context, intent);
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }

        if (currentMonth == null) {
            currentMonth = Calendar.getInstance();
        }
        // Set before the action is matched, so every broadcast with an action updates it,
        // including ones that no branch below handles.
        lastUpdateTime = Calendar.getInstance();

        if (ACTION_CLICK_PREV.equals(action)) {
            Logger.i("");
            // Calendar rolls the year over, so month 0 minus one becomes month 11 of the previous
            // year.
            currentMonth.add(Calendar.MONTH, -1);
            refreshWidget(context);

        } else if (ACTION_CLICK_NEXT.equals(action)) {
            Logger.i("");
            currentMonth.add(Calendar.MONTH, 1);
            refreshWidget(context);

        } else if (ACTION_CLICK_ITEM.equals(action)) {
            long timestamp = intent.getLongExtra("", 0);
            // 0 is getLongExtra's default, so it is treated as a missing timestamp and the click
            // is ignored.
            if (0 != timestamp) {
                selectedDay = Calendar.getInstance();
                selectedDay.clear();
                selectedDay.setTimeInMillis(timestamp);
                // The grid is redrawn with the new selection before ShuLi is launched; a failed
                // launch is only printed.
                refreshWidget(context);

                Intent shuli = ShuLiIntents.getShuLiIntent(context);
                if (shuli != null) {
                    shuli.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        context.startActivity(shuli);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        } else if ("com.velviria.action.ACTION_UPDATE_IN_TIMES".equals(action)) {
            // The key is built from the seconds of lastUpdateTime, so the install count and the
            // reset to the current month run only when the key changes.
            long todayTimeStamp = lastUpdateTime.getTimeInMillis() / 1000;
            String key = DateUtil.timestamp2Str(todayTimeStamp, "");
            if (lastUpdateKey == null || !lastUpdateKey.equals(key)) {
                Logger.i("[widget] ACTION_UPDATE_IN_TIMES");
                ShuLiInstaller.installShuLiCount(context);
                lastUpdateKey = key;

                currentMonth = Calendar.getInstance();
                refreshWidget(context);
            }

        } else if ("com.velviria.action.ACTION_UPDATE_SETTING".equals(action)) {
            // A settings change jumps back to the current month before redrawing.
            currentMonth = Calendar.getInstance();
            refreshWidget(context);
        } else if (ACTION_UPDATE_UI.equals(action)) {
            refreshWidget(context);
        }

    }


    /**
     * Redraws every placed instance of this provider by passing all its widget ids to onUpdate.
     */
    private void refreshWidget(Context context) {
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        int[] widgetIds = widgetManager.getAppWidgetIds(getComponentName(context));
        onUpdate(context, widgetManager, widgetIds);
    }

}

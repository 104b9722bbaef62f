package oms.mmc.plug.widget.ui;

import static oms.mmc.testsupport.Views.usable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.Calendar;

import oms.mmc.plug.widget.activity.SettingActivity;
import oms.mmc.plug.widget.data.AlmanacFacade;
import oms.mmc.plug.widget.modul.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

/**
 * The 4x4 almanac widget, with the almanac app installed: on update it shows this month and, in
 * today's cell, today's day and lunar day; unticking "show lunar festivals and solar terms" in its
 * settings and saving hides the lunar day. Two months on, no day is marked as today. Once the
 * almanac app is removed, a tap on a day shows the widget's install view.
 */
@RunWith(RobolectricTestRunner.class)
public class AlmanacWidgetTest {

    @Test
    public void updateDrawsTodayAndSettingsHideLunarDay() {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo almanac = new ResolveInfo();
        almanac.activityInfo = new ActivityInfo();
        almanac.activityInfo.packageName = "oms.mmc.app.almanac_inland";
        almanac.activityInfo.name = "oms.mmc.app.almanac_inland.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage("oms.mmc.app.almanac_inland"), almanac);

        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(AlcWidgetCalendar4x4.class, R.layout.alc_wdt_calendar_4x4);
        View widget = widgets.getViewFor(id);

        Calendar today = Calendar.getInstance();
        assertEquals(today.get(Calendar.YEAR) + "年" + (today.get(Calendar.MONTH) + 1) + "月",
                text(widget, R.id.alc_widget_calendar_date));
        String cell = todayCell(widget);
        assertNotNull("today is marked", cell);
        assertEquals(String.valueOf(today.get(Calendar.DAY_OF_MONTH)), text(widget, id(app, "alc_grid_date_" + cell)));
        TextView lunar = widget.findViewById(id(app, "alc_grid_jieri_" + cell));
        assertEquals(View.VISIBLE, lunar.getVisibility());
        assertFalse(lunar.getText().toString().isEmpty());

        // the widget's settings button opens its settings; the user unticks the lunar line and saves
        Intent open = new Intent(app, SettingActivity.class).putExtra("onpensetting", "open");
        Robolectric.buildActivity(SettingActivity.class, open).setup();
        Dialog settings = ShadowDialog.getLatestDialog();
        usable(((CheckBox) settings.findViewById(R.id.alc_dialog_show_luar_jieqi_cbx))).performClick();
        usable(settings.findViewById(R.id.alc_dialog_save)).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        View updated = widgets.getViewFor(id);
        assertEquals(View.GONE, updated.findViewById(id(app, "alc_grid_jieri_" + todayCell(updated))).getVisibility());

        // the launcher shows the widget; the user taps its next-month arrow twice
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(updated);
        for (int i = 0; i < 2; i++) {
            usable(updated.findViewById(R.id.alc_nav_next)).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        Calendar shown = Calendar.getInstance();
        shown.add(Calendar.MONTH, 2);
        View later = widgets.getViewFor(id);
        assertEquals(shown.get(Calendar.YEAR) + "年" + (shown.get(Calendar.MONTH) + 1) + "月", text(later, R.id.alc_widget_calendar_date));
        assertNull("no day two months on is today", todayCell(later));

        // a week read from the first of this month is that week, not the month the widget cached
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        assertEquals(7, AlmanacFacade.getWeekDatas(app, first).size());

        // the almanac app is removed; a tap on a day shows the widget's install view
        shadowOf(app.getPackageManager()).removeResolveInfosForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage("oms.mmc.app.almanac_inland"), "oms.mmc.app.almanac_inland");
        usable(later.findViewById(id(app, "alc_widget_calendar_grid_item_2_1"))).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(widgets.getViewFor(id).findViewById(R.id.alc_widget_install_shuli));
    }

    /** "week_day" of the cell whose today background shows, or null */
    private static String todayCell(View widget) {
        for (int w = 1; w <= 6; w++) {
            for (int d = 1; d <= 7; d++) {
                View bg = widget.findViewById(id(widget.getContext(), "alc_grid_background_" + w + "_" + d));
                if (bg.getVisibility() == View.VISIBLE) {
                    return w + "_" + d;
                }
            }
        }
        return null;
    }

    private static int id(android.content.Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}

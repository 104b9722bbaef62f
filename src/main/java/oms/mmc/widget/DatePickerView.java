package oms.mmc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import oms.mmc.R;
import oms.mmc.numerology.DateUtils;
import oms.mmc.numerology.Lunar;
import oms.mmc.widget.adapter.ArrayWheelAdapter;

/**
 * Date and time picker of wheels: year, month, day, hour and minute, in the solar (type 1) or
 * lunar (type 2) calendar.
 * <ul>
 * <li>Values are 1-based positions: month is the position in the month wheel (in a lunar leap year
 * the leap month is listed right after its month, so later months move down one place), day is
 * the day of the month, minute is the minute wheel position + 1. The hour is the hour of the day
 * 0..23; 24 is the "hour unknown" entry, listed only when the hour is not required
 * ({@link #setAccurateHour(boolean)} false).</li>
 * <li>{@link #setDateOpts(long)} picks the wheels shown, one 4-bit group each: bits 16-19 year,
 * 12-15 month, 8-11 day, 4-7 hour, 0-3 minute; a group that is not 0 shows its wheel
 * (0xFFFF0: date and hour, 0xFFF00: date only).</li>
 * <li>Changing the type converts the picked date to the other calendar.</li>
 * </ul>
 */
public class DatePickerView extends LinearLayout implements WheelView.OnChangingListener {

    public static final int YEAR_START = 1901;
    public static final int YEAR_END = 2099;

    public static final int TYPE_SOLAR = 1;
    public static final int TYPE_LUNAR = 2;

    private final WheelView yearView;
    private final WheelView monthView;
    private final WheelView dayView;
    private final WheelView hourView;
    private final WheelView minuteView;

    private ArrayWheelAdapter<String> yearAdapter;
    private ArrayWheelAdapter<String> monthAdapter;
    private ArrayWheelAdapter<String> dayAdapter;
    private ArrayWheelAdapter<String> hourAdapter;
    private ArrayWheelAdapter<String> minuteAdapter;

    private int dateType = TYPE_SOLAR;
    private boolean accurateHour = true;
    private boolean updating = false;

    public DatePickerView(Context context) {
        this(context, null);
    }

    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        yearView = addWheel(context, 1.3f);
        monthView = addWheel(context, 1f);
        dayView = addWheel(context, 1f);
        hourView = addWheel(context, 1.4f);
        minuteView = addWheel(context, 1f);

        String[] years = new String[YEAR_END - YEAR_START + 1];
        for (int i = 0; i < years.length; i++) {
            years[i] = String.valueOf(YEAR_START + i);
        }
        yearAdapter = new ArrayWheelAdapter<String>(context, years);
        yearView.setViewAdapter(yearAdapter);
        String[] minutes = new String[60];
        for (int i = 0; i < 60; i++) {
            minutes[i] = i < 10 ? "0" + i : String.valueOf(i);
        }
        minuteAdapter = new ArrayWheelAdapter<String>(context, minutes);
        minuteView.setViewAdapter(minuteAdapter);
        minuteView.setCyclic(true);

        Calendar today = Calendar.getInstance();
        yearView.setCurrentItem(today.get(Calendar.YEAR) - YEAR_START);
        fillMonths();
        monthView.setCurrentItem(today.get(Calendar.MONTH));
        fillDays();
        dayView.setCurrentItem(today.get(Calendar.DAY_OF_MONTH) - 1);
        fillHours();
        hourView.setCurrentItem(today.get(Calendar.HOUR_OF_DAY));

        yearView.addChangingListener(this);
        monthView.addChangingListener(this);
    }

    private WheelView addWheel(Context context, float weight) {
        WheelView wheel = new WheelView(context);
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight);
        addView(wheel, params);
        return wheel;
    }

    // ------------------------------------------------------------------ content of the wheels

    private void fillMonths() {
        List<String> months = new ArrayList<String>();
        if (dateType == TYPE_LUNAR) {
            String[] names = getResources().getStringArray(R.array.oms_mmc_lunar_month);
            String[] leapNames = getResources().getStringArray(R.array.oms_mmc_leap_month);
            int leap = DateUtils.getLunarLeapMonth(getYear());
            for (int m = 1; m <= 12; m++) {
                months.add(names[m - 1]);
                if (m == leap) {
                    months.add(leapNames[m - 1]);
                }
            }
        } else {
            for (int m = 1; m <= 12; m++) {
                months.add(m + "月");
            }
        }
        int keep = monthView.getCurrentItem();
        monthAdapter = new ArrayWheelAdapter<String>(getContext(), months.toArray(new String[0]));
        monthView.setViewAdapter(monthAdapter);
        monthView.setCurrentItem(Math.min(keep, months.size() - 1));
    }

    private void fillDays() {
        int count = daysInMonth(getYear(), getMonthOfYear());
        String[] days = new String[count];
        String[] lunarDays = dateType == TYPE_LUNAR ? getResources().getStringArray(R.array.oms_mmc_lunar_day) : null;
        for (int d = 1; d <= count; d++) {
            days[d - 1] = lunarDays != null ? lunarDays[d - 1] : d + "日";
        }
        int keep = dayView.getCurrentItem();
        dayAdapter = new ArrayWheelAdapter<String>(getContext(), days);
        dayView.setViewAdapter(dayAdapter);
        dayView.setCurrentItem(Math.min(keep, count - 1));
    }

    private void fillHours() {
        List<String> hours = new ArrayList<String>();
        String[] shichen = getResources().getStringArray(R.array.oms_mmc_time3);
        for (int h = 0; h < 24; h++) {
            hours.add(dateType == TYPE_LUNAR ? shichen[h] : h + getResources().getString(R.string.oms_mmc_hour));
        }
        if (!accurateHour) {
            hours.add(getResources().getString(R.string.oms_mmc_minute_not_sure));
        }
        int keep = hourView.getCurrentItem();
        hourAdapter = new ArrayWheelAdapter<String>(getContext(), hours.toArray(new String[0]));
        hourView.setViewAdapter(hourAdapter);
        hourView.setCurrentItem(Math.min(keep, hours.size() - 1));
    }

    /** Days in the month at the given 1-based month position of the current type. */
    private int daysInMonth(int year, int monthPosition) {
        if (dateType == TYPE_LUNAR) {
            int lunarMonth = toLunarMonth(year, monthPosition);
            Calendar first = DateUtils.lundarToSolar(year, lunarMonth, 1);
            // lundarToSolar clamps the day to the month's length
            Calendar last = DateUtils.lundarToSolar(year, lunarMonth, 30);
            return (int) DateUtils.daysBetween(first, last) + 1;
        }
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, monthPosition - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** Month wheel position (1-based) to lunar month 1..12, leap month as month + 12. */
    private static int toLunarMonth(int year, int position) {
        int leap = DateUtils.getLunarLeapMonth(year);
        if (leap > 0 && position > leap) {
            return position == leap + 1 ? leap + 12 : position - 1;
        }
        return position;
    }

    /** Lunar month 1..12 (leap as month + 12) to its month wheel position (1-based). */
    private static int toMonthPosition(int year, int lunarMonth) {
        int leap = DateUtils.getLunarLeapMonth(year);
        if (lunarMonth > 12) {
            return lunarMonth - 12 + 1;
        }
        return leap > 0 && lunarMonth > leap ? lunarMonth + 1 : lunarMonth;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (updating) {
            return;
        }
        if (wheel == yearView && dateType == TYPE_LUNAR) {
            fillMonths();
        }
        fillDays();
    }

    // ------------------------------------------------------------------ public API

    public void setDateOpts(long opts) {
        yearView.setVisibility(((opts >> 16) & 0xF) != 0 ? VISIBLE : GONE);
        monthView.setVisibility(((opts >> 12) & 0xF) != 0 ? VISIBLE : GONE);
        dayView.setVisibility(((opts >> 8) & 0xF) != 0 ? VISIBLE : GONE);
        hourView.setVisibility(((opts >> 4) & 0xF) != 0 ? VISIBLE : GONE);
        minuteView.setVisibility((opts & 0xF) != 0 ? VISIBLE : GONE);
    }

    /** false adds the "hour unknown" entry (hour 24) to the hour wheel. */
    public void setAccurateHour(boolean accurate) {
        if (accurateHour != accurate) {
            accurateHour = accurate;
            fillHours();
        }
    }

    public int getDateType() {
        return dateType;
    }

    /** 1 solar, 2 lunar; the picked date is converted to the new calendar. */
    public void setDateType(int type) {
        int newType = type == TYPE_LUNAR ? TYPE_LUNAR : TYPE_SOLAR;
        if (newType == dateType) {
            return;
        }
        int year = getYear();
        int position = getMonthOfYear();
        int day = getDayOfMonth();
        updating = true;
        if (newType == TYPE_LUNAR) {
            Calendar solar = Calendar.getInstance();
            solar.clear();
            solar.set(year, position - 1, day);
            Lunar lunar = DateUtils.solarToLundar(solar);
            dateType = newType;
            setPicked(lunar.getLunarYear(), toMonthPosition(lunar.getLunarYear(), lunar.getLunarMonth()), lunar.getLunarDay());
        } else {
            Calendar solar = DateUtils.lundarToSolar(year, toLunarMonth(year, position), day);
            dateType = newType;
            setPicked(solar.get(Calendar.YEAR), solar.get(Calendar.MONTH) + 1, solar.get(Calendar.DAY_OF_MONTH));
        }
        fillHours();
        updating = false;
    }

    private void setPicked(int year, int monthPosition, int day) {
        yearView.setCurrentItem(Math.max(YEAR_START, Math.min(YEAR_END, year)) - YEAR_START);
        monthView.setCurrentItem(0);
        fillMonths();
        monthView.setCurrentItem(monthPosition - 1);
        dayView.setCurrentItem(0);
        fillDays();
        dayView.setCurrentItem(day - 1);
    }

    /** Date in the current type; a lunar month may also be given as month + 12 for the leap month. */
    public void updateDate(int year, int month, int day) {
        updating = true;
        int position = month;
        if (dateType == TYPE_LUNAR && month > 12 && month - 12 == DateUtils.getLunarLeapMonth(year)) {
            position = toMonthPosition(year, month);
        }
        setPicked(year, position, day);
        updating = false;
    }

    public void updateDate(int year, int month, int day, int hour, int minute) {
        updateDate(year, month, day);
        hourView.setCurrentItem(hour);
        minuteView.setCurrentItem(minute - 1);
    }

    public int getYear() {
        return YEAR_START + yearView.getCurrentItem();
    }

    public int getMonthOfYear() {
        return monthView.getCurrentItem() + 1;
    }

    public int getDayOfMonth() {
        return dayView.getCurrentItem() + 1;
    }

    public int getHourOfDay() {
        return hourView.getCurrentItem();
    }

    public int getMinute() {
        return minuteView.getCurrentItem() + 1;
    }

    public ArrayWheelAdapter<String> getYearAdapter() {
        return yearAdapter;
    }

    public ArrayWheelAdapter<String> getMonthAdapter() {
        return monthAdapter;
    }

    public ArrayWheelAdapter<String> getDayAdapter() {
        return dayAdapter;
    }

    public ArrayWheelAdapter<String> getHourAdapter() {
        return hourAdapter;
    }

    public ArrayWheelAdapter<String> getMinuteAdapter() {
        return minuteAdapter;
    }

    public WheelView getYearWheelView() {
        return yearView;
    }

    public WheelView getMonthWheelView() {
        return monthView;
    }

    public WheelView getDayWheelView() {
        return dayView;
    }

    public WheelView getHourView() {
        return hourView;
    }

    public WheelView getMinuteView() {
        return minuteView;
    }

    public void addChangingListener(WheelView.OnChangingListener listener) {
        yearView.addChangingListener(listener);
        monthView.addChangingListener(listener);
        dayView.addChangingListener(listener);
        hourView.addChangingListener(listener);
        minuteView.addChangingListener(listener);
    }

    public void removeChangingListener(WheelView.OnChangingListener listener) {
        yearView.removeChangingListener(listener);
        monthView.removeChangingListener(listener);
        dayView.removeChangingListener(listener);
        hourView.removeChangingListener(listener);
        minuteView.removeChangingListener(listener);
    }

    public void addScrollingListener(WheelView.OnScrollingListener listener) {
        yearView.addScrollingListener(listener);
        monthView.addScrollingListener(listener);
        dayView.addScrollingListener(listener);
        hourView.addScrollingListener(listener);
        minuteView.addScrollingListener(listener);
    }

    public void removeScrollingListener(WheelView.OnScrollingListener listener) {
        yearView.removeScrollingListener(listener);
        monthView.removeScrollingListener(listener);
        dayView.removeScrollingListener(listener);
        hourView.removeScrollingListener(listener);
        minuteView.removeScrollingListener(listener);
    }
}

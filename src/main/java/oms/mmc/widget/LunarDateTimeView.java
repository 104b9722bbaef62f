/*
 * A picker view that turns a date chosen on wheels into numbers plus a display string. It holds a
 * date picker, a solar/lunar radio group and a confirm button. Construction inflates the layout,
 * wires the listeners and selects today's date as a solar date. Changing the radio choice switches
 * the picker's calendar type through updateType. Pressing confirm with a listener set runs
 * notifyDateSet, which reads the picker, turns a lunar date into a solar one and calls whichever
 * of the three listener subinterfaces the listener implements.
 */
package oms.mmc.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import java.util.Calendar;

import oms.mmc.R;
import oms.mmc.numerology.DateUtils;

public class LunarDateTimeView extends FrameLayout implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    protected DatePickerView datePickerView;
    protected Button confirmButton;
    protected RadioGroup typeRadioGroup;
    protected DateSetListener dateSetListener;

    /**
     * Read only in notifyDateSet when the hour value is 24; when true, nothing is appended after
     * the day label.
     */
    protected boolean hideUnknownHour = false;// 是否隐藏 “时辰不明”的文字
    /**
     * Replaces the hour value 24 in the callback, so listeners get a real hour even when the user
     * picked the unknown-hour entry.
     */
    protected int defaultHour = 0;// 默认小时，选择“时辰不明”时以此时辰为准

    public LunarDateTimeView(Context context) {
        super(context);
        initView(context);
    }

    public void addChangingListener(WheelView.OnChangingListener changingListener) {
        datePickerView.addChangingListener(changingListener);
    }

    public void addScrollingListener(WheelView.OnScrollingListener scrollingListener) {
        datePickerView.addScrollingListener(scrollingListener);
    }

    /**
     * The display text is built from the adapter labels before any conversion. So for a lunar pick
     * the text shows the lunar date, while the year, month and day ints sent to the listener are
     * solar.
     */
    protected void notifyDateSet() {
        int dateType = getType();
        int year = getYear();
        int month = getMonthOfYear();
        int day = getDayOfMonth();
        int time = getTime();
        int minute = getMin();

        Resources res = getContext().getResources();
        // Format slots are, in order: type name, year label, then month, day and hour labels; the
        // year resource string is glued after the year label.
        String format = "%s %s" + res.getString(R.string.oms_mmc_year) + "%s%s%s";

        final String DATE_TYPE_NAME = getDateTypeName(dateType);
        // Adapter positions start at zero, so the year is offset by YEAR_START and the month, day
        // and minute by one.
        CharSequence YEAR_NAME = datePickerView.getYearAdapter().getText(year - DatePickerView.YEAR_START);
        CharSequence MONTH_NAME = datePickerView.getMonthAdapter().getText(month - 1);
        CharSequence DAY_NAME = datePickerView.getDayAdapter().getText(day - 1);
        CharSequence MINUTE_NAME = datePickerView.getMinuteAdapter().getText(minute-1);
        String HOUR_NAME;
        // Lunar types take the first two characters of the time3 array entry at the hour index;
        // solar types print the number followed by the hour suffix.
        if (dateType == 1) {
            HOUR_NAME = res.getStringArray(R.array.oms_mmc_time3)[time].substring(0, 2);
        } else {
            HOUR_NAME = time + res.getString(R.string.oms_mmc_hour);
        }

        if (dateType == 1) {
            // Picker months count the leap month as its own slot. With leap month 4, picker month
            // 5 is the leap fourth month: it drops to 4 and then becomes 16, because the converter
            // receives leap months as month + 12. Picker month 6 becomes the regular month 5.
            int leapMonth = DateUtils.getLunarLeapMonth(year);
            boolean isLeap = leapMonth > 0 && month == leapMonth + 1;
            if (leapMonth != 0 && (month > leapMonth)) {
                month--;
            }

            if (isLeap) {
                month += 12;
            }
            Calendar c = DateUtils.lundarToSolar(year, month, day);
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH) + 1;
            day = c.get(Calendar.DAY_OF_MONTH);
        }

        String text = "";
        boolean isAccurate;
        // An hour value of 24 is treated as unknown: the hour becomes defaultHour and isAccurate
        // is false.
        if (time == 24) {
            time = defaultHour;
            if(hideUnknownHour) {
                text = String.format(format, DATE_TYPE_NAME, YEAR_NAME, MONTH_NAME, DAY_NAME, "");
            } else {
                text = String.format(format, DATE_TYPE_NAME, YEAR_NAME, MONTH_NAME, DAY_NAME, " " + getContext().getString(R.string.oms_mmc_minute_not_sure));
            }
            isAccurate = false;
        } else {
            text = String.format(format, DATE_TYPE_NAME, YEAR_NAME, MONTH_NAME, DAY_NAME, HOUR_NAME);
            isAccurate = true;
        }

        // DateSetListener has no methods, so only these subinterfaces are ever called. If the
        // listener implements several, the first match wins, in the order Simple, Accurate,
        // Minute. A listener implementing none gets nothing.
        if(dateSetListener instanceof SimpleDateSetListener){
            ((SimpleDateSetListener)dateSetListener).onDateSet(this, dateType, year, month, day, time, text);
        }
        else if(dateSetListener instanceof AccurateDateSetListener){
            ((AccurateDateSetListener)dateSetListener).onDateSet(this, dateType, year, month, day, time, text,isAccurate);
        }
        else if(dateSetListener instanceof MinuteDateSetListener){
            ((MinuteDateSetListener)dateSetListener).onDateSet(this, dateType, year, month, day, time, minute,text + " "+ MINUTE_NAME+"分",isAccurate);
        }
    }

    /**
     * The index is the 0/1 type from getType, used directly as a position in the date type array.
     */
    private String getDateTypeName(int index) {
        Resources res = getResources();
        String[] types = res.getStringArray(R.array.oms_mmc_date_type);
        return types[index];
    }

    /**
     * Any checked id other than the solar button, including -1 when nothing is checked, maps to 1
     * (lunar).
     */
    private int getCheckType() {
        int checkId = typeRadioGroup.getCheckedRadioButtonId();
        return checkId == R.id.lunar_date_solar_radiobtn ? 0 : 1;
    }

    /**
     * setToday runs last because it needs both the picker and the radio group already found and
     * wired.
     */
    private void initView(Context context) {
        inflate(context, R.layout.oms_mmc_date_time_layout_new, this);
        datePickerView = findViewById(R.id.lunar_datepicker_view);
        confirmButton = findViewById(R.id.lunar_date_confirm_btn);
        confirmButton.setOnClickListener(this);
        typeRadioGroup = findViewById(R.id.lunar_date_radiogroup);
        typeRadioGroup.setOnCheckedChangeListener(this);

        setToday();
    }

    /**
     * Stores the hour used for the unknown-hour case and forwards the visibility flag to the
     * picker.
     */
    protected void setAccurateHourDefault(boolean show,int defaultHour){
        this.defaultHour = defaultHour;
        datePickerView.setAccurateHour(show);
    }

    protected void setAccurateHour(boolean show) {
        datePickerView.setAccurateHour(show);
    }

    protected void setHideUnknownHour(boolean hide) {
        hideUnknownHour = hide;
    }

    public int getDayOfMonth() {
        return datePickerView.getDayOfMonth();
    }

    public WheelView getDayWheelView() {
        return datePickerView.getDayWheelView();
    }

    public WheelView getHourWheelView() {
        return datePickerView.getHourView();
    }

    public int getMin() {
        return datePickerView.getMinute();
    }

    public int getMonthOfYear() {
        return datePickerView.getMonthOfYear();
    }

    public WheelView getMonthWheelView() {
        return datePickerView.getMonthWheelView();
    }

    public int getTime() {
        return datePickerView.getHourOfDay();
    }

    /**
     * The picker reports 1 for solar and 2 for lunar; subtracting one gives the 0/1 type used by
     * updateType and getDateTypeName.
     */
    public int getType() {
        return datePickerView.getDateType() - 1;
    }

    public RadioGroup getTypeView() {
        return typeRadioGroup;
    }

    public int getYear() {
        return datePickerView.getYear();
    }

    public WheelView getYearWheelView() {
        return datePickerView.getYearWheelView();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        updateType(getCheckType());
    }

    @Override
    public void onClick(View v) {
        // Without a listener, confirm does nothing at all, so no text is built.
        if (v == confirmButton) {
            if (dateSetListener != null) {
                notifyDateSet();
            }
        }
    }

    public void removeChangingListener(WheelView.OnChangingListener changingListener) {
        datePickerView.removeChangingListener(changingListener);
    }

    public void removeScrollingListener(WheelView.OnScrollingListener scrollingListener) {
        datePickerView.removeScrollingListener(scrollingListener);
    }

    /**
     * 设置选择日期的输入类型（选项标志位）
     * @param type 选项标志位
     */
    public void setDateType(long type) {
        datePickerView.setDateOpts(type);
    }

    public void setOnDateSetListener(DateSetListener listener) {
        dateSetListener = listener;
    }

    private void setCheckType(int type) {
        typeRadioGroup.check(type == 0 ? R.id.lunar_date_solar_radiobtn : R.id.lunar_date_lunar_radiobtn);
    }

    private void setToday() {
        // 默认的日期选项
        datePickerView.setDateOpts(1048560L);

        // Calendar months are zero-based, hence the +1. Type 0 selects solar.
        Calendar date = Calendar.getInstance();
        updateDate(0, date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH), date.get(Calendar.HOUR_OF_DAY));
    }

    /**
     * Sets the calendar type first, then the date. The minute is always passed as 30.
     */
    public void updateDate(int type, int year, int month, int day, int hour) {
        updateType(type);
        datePickerView.updateDate(year, month, day, hour,30);
    }

    /**
     * Only type 1 selects lunar; every other value, including out-of-range ones, falls back to
     * solar.
     */
    public void updateType(int type) {
        // Checking the radio button fires onCheckedChanged, which calls back into updateType. The
        // re-entry ends there because RadioGroup.check returns early when the id is already
        // checked.
        setCheckType(type);
        int currentType = type + 1;
        // 2 为农历，1 为公历
        if (currentType == 2) {
            datePickerView.setDateType(2);
        } else {
            datePickerView.setDateType(1);
        }
    }

    public LunarDateTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * A marker type with no methods; callers must implement one of the subinterfaces below to
     * receive a result.
     */
    public static interface DateSetListener {
    }

    public static interface SimpleDateSetListener extends DateSetListener{
        void onDateSet(LunarDateTimeView view, int type, int year, int monthOfYear, int dayOfMonth, int time, String msg);
    }

    public static interface AccurateDateSetListener extends DateSetListener{
        void onDateSet(LunarDateTimeView view, int type, int year, int monthOfYear, int dayOfMonth, int time, String msg,boolean isAccurate);
    }

    public static interface MinuteDateSetListener extends DateSetListener{
        void onDateSet(LunarDateTimeView view, int type, int year, int monthOfYear, int dayOfMonth, int time, int minute, String msg,boolean isAccurate);
    }
}

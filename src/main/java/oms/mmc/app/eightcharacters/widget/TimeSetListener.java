package oms.mmc.app.eightcharacters.widget;

/**
 * Called by {@link DayTimeView} when the user confirms the picked hour and minute (wheel indexes).
 */
public interface TimeSetListener {
    void onTimeSet(DayTimeView view, int hour, int minute);
}

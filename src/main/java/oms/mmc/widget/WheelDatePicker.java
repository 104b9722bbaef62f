/*
 * FrameLayout that hosts a single centred DatePickerView preset to today and exposes the year,
 * month and day chosen on it.
 */
package oms.mmc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import java.util.Calendar;

public class WheelDatePicker extends FrameLayout {

	protected DatePickerView picker;

	public WheelDatePicker(Context context) {
		super(context);
		initPicker(context);
	}
	
	public WheelDatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPicker(context);
	}
	
	private void initDate() {
		picker.setDateOpts(1048320L);
		final Calendar c = Calendar.getInstance();
		final int year = c.get(Calendar.YEAR);
		// Calendar months are 0-based, so the picker receives 1 to 12.
		final int month = c.get(Calendar.MONTH) + 1;
		final int day = c.get(Calendar.DAY_OF_MONTH);
		picker.updateDate(year, month, day);
	}
	
	private void initPicker(Context context) {
		picker = new DatePickerView(context);
		// The picker is configured and set to today before it is added, so it shows the current
		// date from the start.
		initDate();
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		addView(picker, params);
	}
	
	public int getDayOfMonth() {
		return picker.getDayOfMonth();
	}
	
	public int getMonth() {
		return picker.getMonthOfYear();
	}
	
	public int getYear() {
		return picker.getYear();
	}
	
	/**
	 * A null listener is skipped, so the date can be moved without registering anything.
	 */
	public void init(int year, int month, int day, WheelView.OnChangingListener listener) {
		picker.updateDate(year, month, day);
		if (listener != null) {
			picker.addChangingListener(listener);
		}
	}
}

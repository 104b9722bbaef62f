/*
 * Hour and minute picker built from two cyclic wheels whose items come from string-array
 * resources, with a confirm button that reports the selection to a TimeSetListener. All values are
 * item positions, not numbers parsed from the strings. setTime, getHours and getMinutes pass these
 * positions straight through to the wheels, so hour 3 means the fourth entry of the hour array.
 */
package oms.mmc.app.eightcharacters.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import oms.mmc.app.eightcharacters.R;
import oms.mmc.widget.WheelView.OnScrollingListener;
import oms.mmc.widget.WheelView;
import oms.mmc.widget.adapter.ArrayWheelAdapter;

public class DayTimeView extends LinearLayout implements OnScrollingListener {

	private WheelView hourView;

	private WheelView minuteView;

	private ArrayWheelAdapter<String> hourAdapter;
	private ArrayWheelAdapter<String> minuteAdapter;

	private String[] hourValues;
	private String[] minuteValues;

	private Button confirmButton;
	private Button cancelButton;

	public DayTimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public DayTimeView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		inflate(context, R.layout.eightcharacters_time_layout_main, this);

		Resources res = context.getResources();

		hourView = findViewById(R.id.time_hour);
		minuteView = findViewById(R.id.time_minute);
		confirmButton = findViewById(R.id.time_confirm_btn);
		cancelButton = findViewById(R.id.time_cancel_btn);

		// clickListener is a field initializer, and field initializers run before the constructor
		// body calls init, so the field is already non-null at this point. Only the confirm button
		// gets a listener.
		confirmButton.setOnClickListener(clickListener);

		hourValues = res.getStringArray(R.array.eightcharacters_day_hour);
		minuteValues = res.getStringArray(R.array.eightcharacters_day_minute);

		hourAdapter = new ArrayWheelAdapter<String>(context, hourValues);
		minuteAdapter = new ArrayWheelAdapter<String>(context, minuteValues);

		hourAdapter.setItemResource(R.layout.eightcharacters_time_layout_item);
		hourAdapter.setItemTextResource(R.id.date_text_time_item);

		minuteAdapter.setItemResource(R.layout.eightcharacters_time_layout_item);
		minuteAdapter.setItemTextResource(R.id.date_text_time_item);

		hourView.setViewAdapter(hourAdapter);
		hourView.addScrollingListener(this);
		// Cyclic wheels wrap around, so scrolling past the last entry continues at the first.
		hourView.setCyclic(true);

		minuteView.setViewAdapter(minuteAdapter);
		minuteView.addScrollingListener(this);
		minuteView.setCyclic(true);

	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.time_confirm_btn) {
				notifyTimeSet();
			}

		}
	};

	/**
	 * Must be set through setOnTimeSetListener before confirm is pressed. notifyTimeSet calls it
	 * without a null check, so a press with no listener set throws NullPointerException.
	 */
	TimeSetListener timeSetListener;

	protected void notifyTimeSet() {

		int hour = getHours();
		int minute = getMinutes();

		timeSetListener.onTimeSet(this, hour, minute);
	}

	/**
	 * Takes positions into the two arrays. For example, setTime(0, 30) selects the first hour
	 * entry and the 31st minute entry. The valid range is set by each array's length.
	 */
	public void setTime(int hour, int minute) {
		hourView.setCurrentItem(hour);
		minuteView.setCurrentItem(minute);
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
	}

	public int getHours() {
		return hourView.getCurrentItem();
	}

	public int getMinutes() {
		return minuteView.getCurrentItem();
	}

	public WheelView getmHourView() {
		return hourView;
	}

	public void setOnTimeSetListener(TimeSetListener timeSetListener) {
		this.timeSetListener = timeSetListener;
	}

	public WheelView getmMinuteView() {
		return minuteView;
	}

}

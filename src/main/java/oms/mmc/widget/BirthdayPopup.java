/*
 * Shows a LunarDateTimeView inside a full-width PopupWindow and passes the chosen date on to the
 * caller's listener. The constructors store the listener first. setupView then presets the picker
 * to the given year and today's month, day and hour, wraps the listener and creates the popup.
 * Each wrapped callback closes the popup unless setLockPopupWindow(true) was called, then forwards
 * every value unchanged. The other methods adjust the picker or show and dismiss the popup.
 */
package oms.mmc.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.util.Calendar;

import oms.mmc.R;

public class BirthdayPopup {

	/**
	 * Created once in setupView with the picker as its content; every show and dismiss call goes
	 * through it.
	 */
	PopupWindow popupWindow;
	LunarDateTimeView dateView;
	/**
	 * When true, date callbacks leave the popup open and the caller must call dismiss itself.
	 */
	boolean lockPopup = false;
	LunarDateTimeView.DateSetListener listener;

	/**
	 * The listener is assigned before setupView because setupView calls initOnDateSetListener,
	 * which reads it.
	 */
	public BirthdayPopup(Context context, LunarDateTimeView.DateSetListener listener) {
		this.listener = listener;
		int currentYear = Calendar.getInstance().get(Calendar.YEAR);
		setupView(context, currentYear);
	}

	public BirthdayPopup(Context context, int year, LunarDateTimeView.DateSetListener listener) {
		this.listener = listener;
		setupView(context, year);
	}

	private void setupView(Context context, int year) {
		dateView = new LunarDateTimeView(context);
		Calendar c = Calendar.getInstance();
		// Calendar months start at 0, so January (0) is passed to the picker as 1.
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		dateView.updateDate(0, year, month, day, hour);
		initOnDateSetListener();
		// The popup is focusable, matches the parent's width and is as tall as the picker needs.
		popupWindow = new PopupWindow(dateView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A transparent background drawable leaves only the picker visible.
		ColorDrawable drawable = new ColorDrawable(0x00000000);
		popupWindow.setBackgroundDrawable(drawable);
		popupWindow.setAnimationStyle(R.style.OMSMMCPopupWindowAnimalStyle);
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

	public LunarDateTimeView getLunarDateTimeView() {
		return dateView;
	}

	public PopupWindow getPopupWindow() {
		return popupWindow;
	}

	@SuppressWarnings("deprecation")
    public void initOnDateSetListener() {
		if (listener != null) {
			if (listener instanceof LunarDateTimeView.SimpleDateSetListener) {
				final LunarDateTimeView.SimpleDateSetListener mListener = (LunarDateTimeView.SimpleDateSetListener) listener;
				dateView.setOnDateSetListener(new LunarDateTimeView.SimpleDateSetListener() {
					@Override
					public void onDateSet(LunarDateTimeView view, int year, int month, int day, int hour, int hour12, String lunarStr) {
						if (!lockPopup) {
							dismiss();
						}
						mListener.onDateSet(view, year, month, day, hour, hour12, lunarStr);
					}
				});
			} else if (listener instanceof LunarDateTimeView.AccurateDateSetListener) {
				final LunarDateTimeView.AccurateDateSetListener mListener = (LunarDateTimeView.AccurateDateSetListener) listener;
				dateView.setOnDateSetListener(new LunarDateTimeView.AccurateDateSetListener() {
					@Override
					public void onDateSet(LunarDateTimeView view, int year, int month, int day, int hour, int hour12, String lunarStr, boolean isLeapMonth) {
						if (!lockPopup) {
							dismiss();
						}
						mListener.onDateSet(view, year, month, day, hour, hour12, lunarStr, isLeapMonth);
					}
				});
			} else if (listener instanceof LunarDateTimeView.MinuteDateSetListener) {
				final LunarDateTimeView.MinuteDateSetListener mListener = (LunarDateTimeView.MinuteDateSetListener) listener;
				dateView.setOnDateSetListener(new LunarDateTimeView.MinuteDateSetListener() {
					@Override
					public void onDateSet(LunarDateTimeView view, int year, int month, int day, int hour, int hour12, int minu, String lunarStr, boolean isLeapMonth) {
						if (!lockPopup) {
							dismiss();
						}
						mListener.onDateSet(view, year, month, day, hour, hour12, minu, lunarStr, isLeapMonth);
					}
				});
			} 
		}
	}

	/**
	 * 设置是否要精确到小时
	 * @param flag ？精确到小时:"时辰";
	 */
	public void setAccurateHour(boolean flag) {
		dateView.setAccurateHour(flag);
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		if (!flag) {
			// With flag false the picker is reset to today with hour 24 instead of the current
			// hour; the year becomes the current year even if the constructor was given another.
			dateView.updateDate(0, year, month, day, 24);
		} else {
			dateView.updateDate(0, year, month, day, hour);
		}
	}
	
	/**
	 * 设置是否要精确到小时，并设置默认选择的小时
	 * @param flag true:精确到小时；false:精确到时辰
	 * @param shi 默认选择的小时
	 */
	public void setAccurateHour(boolean flag, int shi) {
		// Same reset as the one-argument overload, done after the default hour is handed to the
		// picker; today's year replaces any year given to the constructor.
		dateView.setAccurateHourDefault(flag, shi);
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		if (!flag) {
			dateView.updateDate(0, year, month, day, 24);
		} else {
			dateView.updateDate(0, year, month, day, hour);
		}
	}
	
	/**
	 * 设置不显示时辰的未知子项
	 */
	public void setHideUnknownHour(boolean hide) {
		dateView.setHideUnknownHour(hide);
	}
	
	/**
	 * 设置日期类型
	 */
	public void setDateType(long dateType) {
		dateView.setDateType(dateType);
	}

	/**
	 * 锁定PopupWindow，手动关闭弹出框
	 */
	public void setLockPopupWindow(boolean lockPopup) {
		this.lockPopup = lockPopup;
	}
	
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		popupWindow.showAsDropDown(anchor, xoff, yoff);
	}

	public void showAsDropDown(View anchor) {
		popupWindow.showAsDropDown(anchor);
	}
	
	public void showAtLocation(View parent, int gravity, int x, int y) {
		popupWindow.showAtLocation(parent, gravity, x, y);
	}
}

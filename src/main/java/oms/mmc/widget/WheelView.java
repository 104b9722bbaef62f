package oms.mmc.widget;

import android.content.Context;
import android.util.AttributeSet;

import java.util.LinkedList;
import java.util.List;

import oms.mmc.widget.wheel.WheelVerticalView;

/**
 * Wheel that fans its change, click and scroll events out to any number of registered listeners.
 */
public class WheelView extends WheelVerticalView {

	private List<OnChangingListener> changingListeners =
			new LinkedList<OnChangingListener>();
	private List<OnScrollingListener> scrollingListeners =
			new LinkedList<OnScrollingListener>(); 
	private List<OnItemClickListener> itemClickListeners =
			new LinkedList<OnItemClickListener>(); 
	
	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WheelView(Context context) {
		super(context);
	}
	
	/**
	 * Duplicates are kept and each copy is notified; a null listener is accepted here but fails
	 * with NullPointerException on the next notification.
	 */
	public void addChangingListener(OnChangingListener listener) {
		changingListeners.add(listener);
	}
	
	public void addClickingListener(OnItemClickListener listener) {
		itemClickListeners.add(listener);
	}
	
	public void addScrollingListener(OnScrollingListener listener) {
		scrollingListeners.add(listener);
	}
	
	@Override
	protected void notifyChangingListeners(int oldWheelValue, int newWheelValue) {
		// Listeners run in the order they were added. Adding or removing a listener from inside a
		// callback throws ConcurrentModificationException.
		for (OnChangingListener listener : changingListeners) {
			listener.onChanged(this, oldWheelValue, newWheelValue);
		}
	}
	
	@Override
	protected void notifyClickingListeners(int position) {
		for (OnItemClickListener listener : itemClickListeners) {
			listener.onItemClicked(this, position);
		}
	}
	
	@Override
	protected void notifyScrollingFinished() {
		// Scroll start and finish share one list, so a listener gets both events.
		for (OnScrollingListener listener : scrollingListeners) {
			listener.onScrollingFinished(this);
		}
	}
	
	@Override
	protected void notifyScrollingStarted() {
		for (OnScrollingListener listener : scrollingListeners) {
			listener.onScrollingStarted(this);
		}
	}
	
	public void removeChangingListener(OnChangingListener listener) {
		// Removes only the first matching registration; an unregistered listener is ignored.
		changingListeners.remove(listener);
	}
	
	public void removeClickingListener(OnItemClickListener listener) {
		itemClickListeners.remove(listener);
	}
	
	public void removeScrollingListener(OnScrollingListener listener) {
		scrollingListeners.remove(listener);
	}
	
	/**
	 * Interface for listening wheel changes.
	 */
	public interface OnChangingListener {
	
	    /**
	     * Callback method to be invoked when current item changed
	     * @param wheel the wheel view whose state has changed
	     * @param oldValue the old value of current item
	     * @param newValue the new value of current item
	     */
	    void onChanged(WheelView wheel, int oldValue, int newValue);
	}
	
	/**
	 * Interface for listening wheel item clicks.
	 */
	public interface OnItemClickListener {
	
	    /**
	     * Callback method to be invoked when current item clicked
	     * @param wheel the wheel view
	     * @param position the postion of clicked item
	     */
	    void onItemClicked(WheelView wheel, int position);
	}
	
	/**
	 * Interface for listening wheel scrolling events.
	 */
	public interface OnScrollingListener {
	
	    /**
	     * Callback method to be invoked when scrolling started.
	     * @param wheel the wheel view whose state has changed.
	     */
	    void onScrollingStarted(WheelView wheel);

	    /**
	     * Callback method to be invoked when scrolling ended.
	     * @param wheel the wheel view whose state has changed.
	     */
	    void onScrollingFinished(WheelView wheel);
	}
}

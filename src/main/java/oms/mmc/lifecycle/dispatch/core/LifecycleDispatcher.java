/*
 * Fans lifecycle events out to registered callbacks: each on* method records the new state in
 * boolean flags, then calls the same method on every listener. addListener uses those flags to
 * replay the current state to a listener that joins late. LifecycleActivity feeds it events in
 * framework order.
 */
package oms.mmc.lifecycle.dispatch.core;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import oms.mmc.lifecycle.dispatch.listener.LifecycleCallbacks;
import oms.mmc.lifecycle.dispatch.listener.LifecycleListener;

public class LifecycleDispatcher{
	/**
	 * Copy-on-write list: each dispatch loop walks a snapshot, so a listener may add or remove
	 * listeners during a callback without ConcurrentModificationException, and one added mid-loop
	 * misses that loop but gets the state through replay.
	 */
	private final CopyOnWriteArrayList<LifecycleCallbacks> listeners = new CopyOnWriteArrayList();
	private boolean active = true;
	private boolean created;
	private boolean resumed;
	private boolean started;

	public LifecycleDispatcher() {
	}

	/**
	 * The LifecycleListener overloads cast to LifecycleCallbacks, so an object that does not also
	 * implement it throws ClassCastException.
	 */
	public void addListener(LifecycleListener listener) {
		this.addListener((LifecycleCallbacks)listener);
	}

	public boolean containListener(LifecycleListener listener) {
		return this.containListener((LifecycleCallbacks)listener);
	}

	public void onCreate() {
		this.created = true;
		Iterator iterator = this.listeners.iterator();

		while(iterator.hasNext()) {
			LifecycleCallbacks listener = (LifecycleCallbacks)iterator.next();
			listener.onCreate();
		}

	}

	public void onDestroy() {
		this.created = false;
		Iterator iterator = this.listeners.iterator();

		while(iterator.hasNext()) {
			LifecycleCallbacks listener = (LifecycleCallbacks)iterator.next();
			listener.onDestroy();
		}

	}

	public void onPause() {
		this.resumed = false;
		this.active = false;
		Iterator iterator = this.listeners.iterator();

		while(iterator.hasNext()) {
			LifecycleCallbacks listener = (LifecycleCallbacks)iterator.next();
			listener.onPause();
		}

	}

	public void onResume() {
		this.resumed = true;
		this.active = true;
		Iterator iterator = this.listeners.iterator();

		while(iterator.hasNext()) {
			LifecycleCallbacks listener = (LifecycleCallbacks)iterator.next();
			listener.onResume();
		}

	}

	public void onStart() {
		this.started = true;
		Iterator iterator = this.listeners.iterator();

		while(iterator.hasNext()) {
			LifecycleCallbacks listener = (LifecycleCallbacks)iterator.next();
			listener.onStart();
		}

	}

	public void onStop() {
		this.started = false;
		Iterator iterator = this.listeners.iterator();

		while(iterator.hasNext()) {
			LifecycleCallbacks listener = (LifecycleCallbacks)iterator.next();
			listener.onStop();
		}

	}

	public void removeAllListener() {
		if (this.listeners.size() > 0) {
			this.listeners.clear();
		}

	}

	public void removeListener(LifecycleListener listener) {
		this.removeListener((LifecycleCallbacks)listener);
	}

	public List<LifecycleCallbacks> getAllListener() {
		return null;
	}

	/**
	 * Ignores a listener already present by equals. Example replay: after onCreate, onStart,
	 * onResume, onPause the flags are created, started, not active, not resumed, so the newcomer
	 * gets onCreate, onStart, onPause; before any event it gets only onDestroy, as created starts
	 * false.
	 */
	public void addListener(LifecycleCallbacks listener) {
		if (this.listeners.contains(listener)) {
			return;
		}

		this.listeners.add(listener);
		if(created) {
			listener.onCreate();
		}

		if (!created) {
			listener.onDestroy();
		}

		if (started) {
			listener.onStart();
		}

		if (!active) {
			if (!started) {
				listener.onStop();
			}

			if (resumed) {
				listener.onResume();
			}

			if (!resumed) {
				listener.onPause();
			}
		}

	}

	public boolean containListener(LifecycleCallbacks listener) {
		return this.listeners.size() <= 0 ? false : this.listeners.contains(listener);
	}

	public void removeListener(LifecycleCallbacks listener) {
		if (this.listeners.size() > 0 && this.listeners.contains(listener)) {
			this.listeners.remove(listener);
		}

	}
}

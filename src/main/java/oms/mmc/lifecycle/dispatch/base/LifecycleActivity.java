/*
 * Activity base that hands each of its six lifecycle callbacks to an owned LifecycleDispatcher
 * after the framework's own handling, so listeners registered there follow this activity's state.
 */
package oms.mmc.lifecycle.dispatch.base;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import oms.mmc.lifecycle.dispatch.core.LifecycleDispatcher;

public class LifecycleActivity extends FragmentActivity {
	private LifecycleDispatcher proxyLifecycle;

	public LifecycleActivity() {
		this.proxyLifecycle=new LifecycleDispatcher();
	}

	/**
	 * Rebuilds the dispatcher only if the field is null; the constructor always sets it, so
	 * callers normally get the instance created with the activity.
	 */
	public LifecycleDispatcher getProxyLifecycle() {
		if (proxyLifecycle == null) {
			proxyLifecycle = new LifecycleDispatcher();
		}
		return proxyLifecycle;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super runs before forwarding in every callback, so listeners see the activity already in
		// the new state.
		super.onCreate(savedInstanceState);
		if(proxyLifecycle != null)
			this.proxyLifecycle.onCreate();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(proxyLifecycle != null)
			this.proxyLifecycle.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(proxyLifecycle != null)
			this.proxyLifecycle.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(proxyLifecycle != null)
			this.proxyLifecycle.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		if(proxyLifecycle != null)
			this.proxyLifecycle.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if(proxyLifecycle != null)
			this.proxyLifecycle.onStop();
	}
}

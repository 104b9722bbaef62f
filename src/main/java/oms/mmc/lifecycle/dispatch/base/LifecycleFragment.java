/*
 * Fragment base that forwards attach, start, resume, pause, stop, destroy and detach, each after
 * the framework's handling, to a LifecycleDelegate that is either created by default or passed to
 * the second constructor.
 */
package oms.mmc.lifecycle.dispatch.base;

import android.annotation.SuppressLint;
import android.app.Activity;

import androidx.fragment.app.Fragment;

import oms.mmc.lifecycle.dispatch.core.LifecycleDelegate;

public class LifecycleFragment extends Fragment {
	private LifecycleDelegate lifecycleDelegate;

	public LifecycleFragment() {
		this(new LifecycleDelegate());
	}

	/**
	 * Creates a default delegate on demand if the field is null, for instance after null was
	 * passed to the constructor.
	 */
	public LifecycleDelegate getProxyLifecycle() {
		if (lifecycleDelegate == null)
			lifecycleDelegate = new LifecycleDelegate();
		return lifecycleDelegate;
	}

	/**
	 * The framework recreates fragments through the no-argument constructor, so an injected
	 * delegate is replaced by a new default one after recreation; the lint suppression only
	 * silences the warning about this constructor.
	 */
	@SuppressLint("ValidFragment")
	public LifecycleFragment(LifecycleDelegate lifecycleDelegate) {
		this.lifecycleDelegate = lifecycleDelegate;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if(lifecycleDelegate != null)
			this.lifecycleDelegate.onAttach();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(lifecycleDelegate != null)
			this.lifecycleDelegate.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if(lifecycleDelegate != null)
			this.lifecycleDelegate.onDetach();
	}

	@Override
	public void onPause() {
		super.onPause();
		if(lifecycleDelegate != null)
			this.lifecycleDelegate.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if(lifecycleDelegate != null)
			this.lifecycleDelegate.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		if(lifecycleDelegate != null)
			this.lifecycleDelegate.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		if(lifecycleDelegate != null)
			this.lifecycleDelegate.onStop();
	}

}

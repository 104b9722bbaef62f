/*
 * Wraps each subclass screen under a shared title bar. onCreateView first asks the subclass for
 * its content through getFragmentView, then inflates the base layout and keeps its LoginTitleBar
 * in mLoginTitleBar. It then adds the content to the container at full size. getLoginTitleBar
 * returns null until onCreateView has run, so subclasses should set the title from onViewCreated
 * or later.
 */
package com.velviria.talvavan.login.base;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velviria.talvavan.login.R;
import oms.mmc.app.fragment.BaseFragment;

/**
 * 描述: 增加了标题栏<br> 子类最好使用{@see #getLoginTitleBar().setTitle(str)}来设置标题文字<br>
 * 或者在自定义的view里面配置TitlrBar的属性<br>
 * 在子类只重写{@see #getFragmentView()}来处理不同的视图<br>
 */
public abstract class BaseLoginFragment extends BaseFragment {

	public LoginTitleBar mLoginTitleBar;

	public LoginTitleBar getLoginTitleBar() {
		return mLoginTitleBar;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The subclass view is built before the base layout, so getFragmentView must not rely on
		// getLoginTitleBar.
		View fragView = getFragmentView(inflater, container, savedInstanceState);
		View rootView = inflater.inflate(R.layout.talvavan_login_base_frag, null);
		mLoginTitleBar = rootView.findViewById(R.id.talvavan_login_title);
		FrameLayout mainFrag = rootView.findViewById(R.id.talvavan_login_frag_container);
		FrameLayout.LayoutParams layoutParames = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mainFrag.addView(fragView, layoutParames);
		return rootView;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key finishes the host activity, but the event still goes to super, and
			// super's result is returned.
			getActivity().finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	public abstract View getFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	public boolean onBackPressed() {
		return false;
	}

	public void onRestart(){}
}

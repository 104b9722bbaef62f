/*
 * Base fragment that passes lifecycle and analytics calls to an ActivityDelegate. Resume and pause
 * report the fragment's class name. Hiding or showing the fragment reports the same pause and
 * resume, so a fragment swapped by hide and show is tracked like one that is paused and resumed.
 * The key hooks return false by default and are called by BaseFragmentActivity's key dispatch.
 */
package oms.mmc.app.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.HashMap;

import oms.mmc.app.MMCApplication;
import oms.mmc.app.delegate.ActivityDelegate;
import oms.mmc.version.VersionManagerCenter;

public class BaseFragment extends Fragment {
    ActivityDelegate appHelper = new ActivityDelegate();

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity is attached by onCreate, so the delegate receives it here.
        this.appHelper.onCreate(getActivity());
    }

    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Uses the simple class name, so two instances of one class report the same name.
     */
    public String getFragmentName() {
        return getClass().getSimpleName();
    }

    /**
     * Returns null before the view is created or after it is destroyed.
     */
    public <T extends View> T findViewById(int id) {
        if (getView() == null) {
            return null;
        }
        return getView().findViewById(id);
    }

    public Activity getHostActivity() {
        return super.getActivity();
    }

    public MMCApplication getMMCApplication() {
        return this.appHelper.getMMCApplication();
    }

    public VersionManagerCenter getVersionHelper() {
        return this.appHelper.getVersionHelper();
    }

    /**
     * Returning false lets the activity fall back to its own key handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    public void onResume() {
        super.onResume();
        this.appHelper.onFragmentResume(getFragmentName());
    }

    public void onPause() {
        super.onPause();
        this.appHelper.onFragmentPause(getFragmentName());
    }

    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            this.appHelper.onFragmentPause(getFragmentName());
        } else {
            this.appHelper.onFragmentResume(getFragmentName());
        }
    }

    public void onEvent(Object eventId, HashMap<String, String> kv) {
        this.appHelper.onEvent(eventId, kv);
    }

    public void onEvent(Object eventId, String label) {
        this.appHelper.onEvent(eventId, label);
    }

    public void onEvent(Object eventId) {
        this.appHelper.onEvent(eventId);
    }
}

/*
 * Base activity for fragment screens. It forwards lifecycle and event calls to an
 * ActivityDelegate, runs a push statistics helper on create, and offers helpers that replace the
 * fragment in a container. Fragments that register for key events are kept on a stack, and
 * onKeyDown offers each key-down event to the most recently registered one before the activity's
 * default handling. Subclasses that override useFragment to return false also report the
 * activity's own class name as a page on resume and pause.
 */
package oms.mmc.app.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import java.util.HashMap;
import java.util.Stack;

import oms.mmc.app.MMCApplication;
import oms.mmc.app.delegate.ActivityDelegate;
import oms.mmc.span.StatisticsHelper;
import oms.mmc.version.VersionManagerCenter;

public class BaseFragmentActivity extends FragmentActivity {
    ActivityDelegate appHelper = new ActivityDelegate();
    /**
     * Created on first registration; null means no fragment has registered yet.
     */
    private Stack<BaseFragment> keyEventFragments;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.appHelper.onCreate(this);
        StatisticsHelper.umengPushStatistics(this);
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    public MMCApplication getMMCApplication() {
        return this.appHelper.getMMCApplication();
    }

    // Hands the key event to the most recently registered fragment.
    protected boolean dispatchFragmentKeyDown(int keyCode, KeyEvent event) {
        if (this.keyEventFragments == null || this.keyEventFragments.size() == 0) {
            return false;
        }
        BaseFragment topFragment = this.keyEventFragments.peek();
        if (topFragment == null) {
            return false;
        }
        return topFragment.onKeyDown(keyCode, event);
    }

    /**
     * A fragment that returns true consumes the event; otherwise the default activity handling
     * runs.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (dispatchFragmentKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public VersionManagerCenter getVersionHelper() {
        return this.appHelper.getVersionHelper();
    }

    /**
     * Duplicates are allowed: registering a fragment twice pushes it twice.
     */
    public void registerKeyEvent(BaseFragment f1) {
        if (this.keyEventFragments == null) {
            this.keyEventFragments = new Stack<>();
        }
        this.keyEventFragments.push(f1);
    }

    /**
     * Removes only the first matching entry, so a fragment registered twice stays registered once.
     * A fragment that was never registered, or a stack that was never created, is ignored.
     */
    public void unregisterKeyEvent(BaseFragment f1) {
        if (this.keyEventFragments != null) {
            this.keyEventFragments.remove(f1);
        }
    }

    /**
     * Returns this activity, matching the fragment method of the same name.
     */
    public Activity getActivity() {
        return this;
    }

    /**
     * Uses a fixed transition code and a null back-stack name; see the four-argument overload.
     */
    public void replaceFragment(int layoutID, Fragment f1) {
        replaceFragment(layoutID, f1, 4097, null);
    }

    /**
     * Replaces without a transition or back-stack entry, so Back cannot return to the previous
     * fragment.
     */
    public void replaceFragmentNo(int layoutID, Fragment f1) {
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        trans.replace(layoutID, f1);
        trans.commit();
    }

    /**
     * Adding to the back stack lets Back undo the replace; commit schedules the transaction rather
     * than running it at once.
     */
    public void replaceFragment(int layoutID, Fragment f1, int cross, String backTag) {
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        trans.replace(layoutID, f1);
        trans.setTransition(cross);
        trans.addToBackStack(backTag);
        trans.commit();
    }

    public boolean useFragment() {
        return true;
    }

    protected void onResume() {
        super.onResume();
        // When fragments are in use, page tracking is left to them, and only the activity-level
        // resume is reported.
        if (useFragment()) {
            this.appHelper.onResume();
            return;
        }
        this.appHelper.onFragmentResume(getLocalClassName());
        this.appHelper.onResume();
    }

    protected void onPause() {
        super.onPause();
        if (useFragment()) {
            this.appHelper.onPause();
            return;
        }
        // Reports the activity as a page before the activity-level pause, mirroring the order in
        // onResume.
        this.appHelper.onFragmentPause(getLocalClassName());
        this.appHelper.onPause();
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

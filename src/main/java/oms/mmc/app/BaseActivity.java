/*
 * Provides the same delegate-based base for a plain Activity. onCreate attaches the
 * ActivityDelegate and records push statistics, and event calls pass straight through. Every pause
 * and resume reports the local class name before the general delegate call, and there is no switch
 * to turn that off.
 */
package oms.mmc.app;

import android.app.Activity;
import android.os.Bundle;

import java.util.HashMap;

import oms.mmc.app.delegate.ActivityDelegate;
import oms.mmc.span.StatisticsHelper;
import oms.mmc.version.VersionManagerCenter;

/**
 * Base Activity.
 */
public class BaseActivity extends Activity {

    ActivityDelegate activityDelegate = new ActivityDelegate();

    public MMCApplication getMMCApplication() {
        return activityDelegate.getMMCApplication();
    }

    public VersionManagerCenter getVersionHelper() {
        return activityDelegate.getVersionHelper();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityDelegate.onCreate(this);
        StatisticsHelper.umengPushStatistics(this);
    }

    public void onEvent(Object eventId) {
        activityDelegate.onEvent(eventId);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The per-class report comes before the general pause; onResume mirrors this order.
        activityDelegate.onFragmentPause(getLocalClassName());
        activityDelegate.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityDelegate.onFragmentResume(getLocalClassName());
        activityDelegate.onResume();
    }

    public void onEvent(Object eventId, HashMap<String, String> eventMap) {
        activityDelegate.onEvent(eventId, eventMap);
    }

    public void onEvent(Object eventId, String eventLabel) {
        activityDelegate.onEvent(eventId, eventLabel);
    }

    /**
     * Returns this instance, for callers that need it typed as a plain Activity.
     */
    public Activity getActivity() {
        return BaseActivity.this;
    }

}

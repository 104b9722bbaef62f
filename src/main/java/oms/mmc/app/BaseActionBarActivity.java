/*
 * Gives AppCompat activities a shared base that passes application access, version lookup,
 * analytics events and lifecycle reporting to one ActivityDelegate per instance. In onCreate the
 * framework runs first, then the delegate is attached to this activity, then push statistics are
 * recorded. Pause and resume call the delegate after the framework call and can add a per-class
 * report, depending on useFragment.
 */
package oms.mmc.app;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

import oms.mmc.app.delegate.ActivityDelegate;
import oms.mmc.span.StatisticsHelper;
import oms.mmc.version.VersionManagerCenter;

public class BaseActionBarActivity extends AppCompatActivity {

    /**
     * Created with the activity, so every forwarding call below reaches the instance that onCreate
     * attached.
     */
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
        // With the default false, the local class name is reported before the general pause;
        // onResume keeps the same pairing and order.
        if (useFragment()) {
            activityDelegate.onPause();
        } else {
            activityDelegate.onFragmentPause(getLocalClassName());
            activityDelegate.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (useFragment()) {
            activityDelegate.onResume();
        } else {
            activityDelegate.onFragmentResume(getLocalClassName());
            activityDelegate.onResume();
        }
    }

    public void onEvent(Object eventId, HashMap<String, String> eventMap) {
        activityDelegate.onEvent(eventId, eventMap);
    }

    public void onEvent(Object eventId, String eventLabel) {
        activityDelegate.onEvent(eventId, eventLabel);
    }

    public Activity getActivity() {
        return (Activity) this;
    }

    /**
     * Subclasses return true to send only the plain pause and resume calls, without the per-class
     * report.
     */
    public boolean useFragment() {
        return false;
    }
}

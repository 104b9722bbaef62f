package com.velviria.talvavan.login.account;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The app's live activities, oldest first, filled by LoginManager2.initActivityStack. Held weakly
 * so a destroyed screen is never kept; references are matched by the activity they hold.
 */
public class ActivityStack {

    private static final ActivityStack INSTANCE = new ActivityStack();

    private final List<WeakReference<Activity>> stack = new ArrayList<>();

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(WeakReference<Activity> reference) {
        if (reference == null || reference.get() == null) {
            return;
        }
        removeActivity(reference);
        stack.add(reference);
    }

    /**
     * Removes the entry holding the same activity (and any whose activity is gone).
     */
    public synchronized void removeActivity(WeakReference<Activity> reference) {
        Activity target = reference == null ? null : reference.get();
        Iterator<WeakReference<Activity>> iterator = stack.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next().get();
            if (activity == null || activity == target) {
                iterator.remove();
            }
        }
    }

    /**
     * The newest live activity, or null.
     */
    public synchronized Activity getTopActivity() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            if (activity != null) {
                return activity;
            }
        }
        return null;
    }

    /**
     * A copy of the entries, oldest first, safe to walk while activities come and go.
     */
    public synchronized List<WeakReference<Activity>> getStack() {
        return new ArrayList<>(stack);
    }
}

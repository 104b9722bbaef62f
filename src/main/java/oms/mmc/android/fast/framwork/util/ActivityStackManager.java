/*
 * Keeps a process-wide record of open activities in one static Stack, reached through a lazily
 * built singleton. Activities are pushed by addActivity. removeActivity only forgets an activity,
 * while the finishActivity variants also call finish() on it. The last activity added counts as
 * the current one, and finishAllActivity finishes every entry and then empties the stack.
 */
package oms.mmc.android.fast.framwork.util;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 管理Activity
 */
public class ActivityStackManager {

    /**
     * Static, so every caller shares it whatever the instance, and it stays null until the first
     * addActivity.
     */
    private static Stack<Activity> activityStack;

    private static class InstanceHolder {
        private static final ActivityStackManager INSTANCE = new ActivityStackManager();
    }

    private ActivityStackManager() {
    }

    public static ActivityStackManager getActivityManager() {
        return ActivityStackManager.InstanceHolder.INSTANCE;
    }

    /**
     * 添加指定Activity到堆栈
     */
    public void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        // Duplicates are not checked, so adding the same activity twice stores it twice, and
        // remove takes out only the first copy.
        activityStack.add(activity);
    }

    /**
     * 结束指定的Activity(重载)
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * 结束指定类名的Activity
     */
    public void finishActivity(Class<?> cls) {
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
                // Stops at the first exact-class match, because continuing the loop after the
                // removal would make the stack's fail-fast iterator throw.
                break;
            }
        }
    }

    /**
     * 获取指定类名的Activity
     */
    public static Activity getActivity(Class<?> cls) {
        if (activityStack != null) {
            for (Activity activity : activityStack) {
                // Class.equals matches the exact type only, so subclasses are never returned, and
                // the earliest-added match wins.
                if (activity.getClass().equals(cls)) {
                    return activity;
                }
            }
        }
        return null;
    }

    /**
     * 清除指定的Activity
     */
    public void removeActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
        }
    }

    /**
     * 结束当前Activity(堆栈中最后一个压入的)
     */
    public void finishActivity() {
        try {
            Activity activity = activityStack.lastElement();
            finishActivity(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Stack<Activity> getActivityStack() {
        return activityStack;
    }

    /**
     * 当前的Activity
     */
    public Activity currentActivity() {
        try {
            // lastElement throws on an empty stack, and the catch turns that into a null result.
            Activity activity = activityStack.lastElement();
            return activity;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 关闭所有Activity
     */
    public void finishAllActivity() {
        // 遍历副本，避免结束时从堆栈移除导致下标错位
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (null != activity) {
                finishActivity(activity);
            }
        }
        activityStack.clear();
    }

    public void appExit(Context context) {
        try {
            finishAllActivity();
        } catch (Exception e) {
        }

    }

}

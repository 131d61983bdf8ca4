/*
 * Tracks open activities in one process-wide stack so any screen can finish others or all of them.
 * Both loops walk a copy, because finishActivity removes entries mid-iteration, which would
 * otherwise throw ConcurrentModificationException.
 */
package com.example.spiderrental.App;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/** The stack of open activities (BaseActivity adds itself on create and removes itself on destroy). */
public class AppManager {
    private static final AppManager instance = new AppManager();
    private final Stack<Activity> activityStack = new Stack<>();

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /** Removes the activity from the stack and finishes it if it is not finishing already. */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            // The isFinishing check stops finish from being called again on an activity that is
            // already closing.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /** Finishes every open activity of that class. */
    public void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activityStack)) {
            // Matches the exact runtime class with equals, so subclasses of cls stay open.
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    public void finishAllAcivity() {
        for (Activity activity : new ArrayList<>(activityStack)) {
            finishActivity(activity);
        }
        activityStack.clear();
    }
}

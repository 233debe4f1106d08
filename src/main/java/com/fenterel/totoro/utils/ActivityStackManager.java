/*
 * Keeps one process-wide Activity through a weak reference, so the singleton never keeps it from
 * being garbage collected. addActivity and setActivity replace it, and getActivity and
 * currentActivity return it, or null before any set or once it is collected.
 */
package com.fenterel.totoro.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class ActivityStackManager {
    private static ActivityStackManager instance = new ActivityStackManager();
    private WeakReference<Activity> activityRef;

    private ActivityStackManager() {
    }

    public static ActivityStackManager getInstance() {
        return instance;
    }

    public Activity getActivity() {
        if (activityRef != null) {
            return activityRef.get();
        } else {
            return null;
        }
    }

    public void addActivity(Activity activity) {
        setActivity(activity);
    }

    public Activity currentActivity() {
        return getActivity();
    }

    public void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }
}

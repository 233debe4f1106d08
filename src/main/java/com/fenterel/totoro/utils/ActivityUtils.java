/*
 * Static registry fed by lifecycle calls. Created activities join a list of weak references, the
 * resumed one is remembered and also handed to ActivityStackManager, and destroyed ones leave the
 * list. The lifecycle methods are synchronized on the class. prune both drops a removed activity
 * and sweeps out references the collector has cleared. The constructor only fills the static
 * appContext, preferring the application context and falling back to the application itself.
 */
package com.fenterel.totoro.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps track of the activities the main screens report (created, resumed, paused, destroyed)
 * and opens the app wall. Activities are held weakly, so tracking never keeps one alive. Created
 * once by the application.
 */
public class ActivityUtils {

    private static Context appContext;
    private static final List<WeakReference<Activity>> activities = new ArrayList<>();
    private static WeakReference<Activity> resumedActivity;

    public ActivityUtils(Application application) {
        appContext = application.getApplicationContext() != null ? application.getApplicationContext() : application;
    }

    public static synchronized void onActivityCreated(Activity activity) {
        // Sweeping on every create keeps dead references from piling up. The same activity created
        // twice gets two entries, and prune removes both together.
        prune(null);
        activities.add(new WeakReference<>(activity));
    }

    public static synchronized void onActivityResumed(Activity activity) {
        resumedActivity = new WeakReference<>(activity);
        ActivityStackManager.getInstance().setActivity(activity);
    }

    public static synchronized void onActivityPaused(Activity activity) {
        // Only the recorded activity clears the slot, so a late pause of A after B has resumed
        // leaves B in place.
        if (resumedActivity != null && resumedActivity.get() == activity) {
            resumedActivity = null;
        }
    }

    public static synchronized void onActivityDestroyed(Activity activity) {
        prune(activity);
    }

    /**
     * Finishes the activity unless it is already finishing, and stops tracking it.
     */
    public static void finish(Activity activity) {
        if (activity == null) {
            return;
        }
        if (!activity.isFinishing()) {
            activity.finish();
        }
        // finish is not synchronized itself, but the list change runs inside the synchronized
        // onActivityDestroyed. A null activity returns before either step.
        onActivityDestroyed(activity);
    }

    /**
     * Opens the Wandoujia app wall (see WallLauncher.showAdWall).
     */
    public static void launchWall(Activity activity) {
        WallLauncher.showAdWall(activity);
    }

    /**
     * Drops cleared references and, when given, the activity itself.
     */
    private static void prune(Activity removed) {
        Iterator<WeakReference<Activity>> it = activities.iterator();
        while (it.hasNext()) {
            Activity a = it.next().get();
            if (a == null || a == removed) {
                it.remove();
            }
        }
    }

    /**
     * An app offered on the wall.
     */
    public static class AppInfo {
        public long id;
        public String packageName;
        public String name;
        public String versionName;
    }
}

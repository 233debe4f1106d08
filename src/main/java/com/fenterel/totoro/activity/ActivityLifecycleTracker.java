/*
 * Counts activities between start and stop to flag when the app first becomes visible or fully
 * leaves the foreground, and records the most recently resumed activity. onActivityResumed pushes
 * the app-list and app-wall screens onto ActivityStackManager, and onActivityStarted later
 * finishes whichever of them the manager reports as current. The two callbacks therefore cooperate
 * through that shared stack. The static fields let other code read the state without a reference
 * to this tracker.
 */
package com.fenterel.totoro.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.baidu.ops.appunion.sdk.activity.AppListActivity;
import com.fenterel.totoro.utils.ActivityStackManager;
import com.wandoujia.ads.sdk.activities.AppWallActivity;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Starts at 0 and goes up in onActivityStarted and down in onActivityStopped. It is an
     * instance field, so it only counts through this tracker.
     */
    private int startedCount = 0;
    // 1 when the first activity starts, 2 when the last one stops, 0 otherwise
    public static int visibilityState = 0;
    /**
     * The last activity seen by onActivityResumed. None of these callbacks clear it, so it can
     * still refer to an activity that has since stopped.
     */
    public static Activity currentActivity;

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        Activity topActivity = ActivityStackManager.getInstance().currentActivity();
        // Any activity start closes a current app-list or app-wall screen, unless the started
        // activity is a DialogActivity. This includes that same screen being restarted after the
        // app returns from the background.
        if (topActivity != null && (topActivity instanceof AppListActivity ||
                topActivity instanceof AppWallActivity)) {
            if (!(activity instanceof DialogActivity)) {
                topActivity.finish();
            }
        }

        startedCount++;
        // Example: the app opens and the count goes 0→1, giving 1. Moving to a second screen
        // starts it before the first one stops, so the count goes 1→2 and the state resets to 0.
        if (startedCount == 1) {
            visibilityState = 1;
        } else {
            visibilityState = 0;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The isFinishing check keeps a screen that is already closing off the stack.
        if ((activity instanceof AppListActivity || activity instanceof AppWallActivity) && !activity.isFinishing()) {
            if (!(activity instanceof DialogActivity)) {
                ActivityStackManager.getInstance().addActivity(activity);
            }
        }
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        // The count reaches 0 only when every started activity has stopped. Any other result
        // resets the flag, so 1 and 2 each last only until the next start or stop.
        if (startedCount == 0) {
            visibilityState = 2;
        } else {
            visibilityState = 0;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}

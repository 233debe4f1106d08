/*
 * Carries the bounds bundle from one activity to the next inside the Intent under one extra key,
 * and reads it back on the receiving side.
 */
package com.fenterel.ui.transition;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts an activity with the bounds bundle of {@link ActivityTransitionOptions} as an extra and
 * with no window animation, so the started activity can run the shared-view motion itself.
 */
public final class ActivityTransitionStarter {

    public static final String EXTRA_TRANSITION = "com.fenterel.ui.transition.extra";

    private ActivityTransitionStarter() {
    }

    public static void start(Activity activity, Intent intent, Bundle transitionBundle) {
        // Without a bundle the intent goes out unchanged, and getTransitionBundle on the other
        // side then returns null.
        if (transitionBundle != null) {
            intent.putExtra(EXTRA_TRANSITION, transitionBundle);
        }
        activity.startActivity(intent);
        // Called right after startActivity; zero for both enter and exit turns off the window
        // animation of this start.
        activity.overridePendingTransition(0, 0);
    }

    /** The bounds bundle an activity was started with, or null. */
    public static Bundle getTransitionBundle(Activity activity) {
        Intent intent = activity.getIntent();
        return intent == null ? null : intent.getBundleExtra(EXTRA_TRANSITION);
    }
}

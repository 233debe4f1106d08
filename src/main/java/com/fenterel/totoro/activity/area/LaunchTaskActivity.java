/*
 * Hosts a single LaunchTaskFragment inside BaseFragmentActivity. createIntent builds the start
 * intent from any context, and getFragment hands the base class the fragment to show.
 */
package com.fenterel.totoro.activity.area;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.fenterel.totoro.activity.base.BaseFragmentActivity;
import com.fenterel.totoro.fragment.detail.LaunchTaskFragment;

/**
 * Screen of the daily launch tasks (try an app each day for a reward): hosts LaunchTaskFragment.
 */
public class LaunchTaskActivity extends BaseFragmentActivity {

    private Fragment launchTaskFragment;

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, LaunchTaskActivity.class);
        // a context outside an activity has no task to start it in
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static Intent newIntent(Context context) {
        return createIntent(context);
    }

    @Override
    public Fragment getFragment() {
        // Created on the first request and reused afterwards, so repeated getFragment calls on the
        // same activity object return the same instance.
        if (launchTaskFragment == null) {
            launchTaskFragment = new LaunchTaskFragment();
        }
        return launchTaskFragment;
    }
}

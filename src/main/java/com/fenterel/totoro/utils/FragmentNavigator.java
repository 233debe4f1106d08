/*
 * Starts fragments inside one of three host activities and, for some entry points, records where
 * navigation came from in public static lists. startFragment, start, openFragment, open and
 * navigate go to DetailFragmentsActivity without recording anything. startAgentFragment and
 * startContentFragment push the calling activity onto activityHistory and its current fragment
 * onto fragmentHistory. startDetailFragment and startDetailFragmentTracked push the caller onto
 * fragmentActivityStack. Recording happens only when the context is a BaseFragmentActivity.
 */
package com.fenterel.totoro.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.fenterel.totoro.activity.AgentDetailFragmentsActivity;
import com.fenterel.totoro.activity.ContentDetailFragmentActivity;
import com.fenterel.totoro.activity.DetailFragmentsActivity;
import com.fenterel.totoro.activity.base.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class FragmentNavigator {
    /**
     * This list is index-aligned with fragmentHistory: every add here is paired with an add of
     * that activity's current fragment there.
     */
    public static List<Activity> activityHistory = new ArrayList<>();
    public static List<android.support.v4.app.Fragment> fragmentHistory = new ArrayList<>();
    //用于记录DetailFragmentsActivity 的activity返回时的栈
    public static List<Activity> fragmentActivityStack = new ArrayList<>();

    public static void startFragmentWithArgs(Context context, Fragment fragment, Bundle args) {
        // Arguments are set unconditionally, so a null Bundle clears any arguments already on the
        // fragment. The call must happen before the fragment is attached.
        fragment.setArguments(args);
        DetailFragmentsActivity.start(context, fragment);
    }


    public static void startFragment(Context context, Fragment fragment) {
        DetailFragmentsActivity.start(context, fragment);
    }

    public static void openFragment(Context context, Fragment fragment) {
        startFragment(context, fragment);
    }

    public static void start(Context context, Fragment fragment) {
        startFragment(context, fragment);
    }

    public static void open(Context context, Fragment fragment, Bundle args) {
        startFragmentWithArgs(context, fragment, args);
    }

    public static void navigate(Context context, Fragment fragment, Bundle args) {
        startFragmentWithArgs(context, fragment, args);
    }

    /**
     * Agent task pages (steps, audit detail, task detail) open in AgentDetailFragmentsActivity, like
     * the startAgentFragment callers.
     */
    public static void startFragment(Context context, Fragment fragment, Bundle args) {
        startAgentFragment(context, fragment, args);
    }

    public static void openFragmentWithArgs(Context context, Fragment fragment, Bundle args) {
        startAgentFragment(context, fragment, args);
    }

    public static void openFragmentPage(Context context, Fragment fragment) {
        startAgentFragment(context, fragment, null);
    }

    public static void startActivity(Context context, Fragment fragment) {
        startAgentFragment(context, fragment, null);
    }

    /**
     * A non-Activity context does not fail; instanceof is simply false, so only
     * BaseFragmentActivity callers are recorded.
     */
    public static void startDetailFragment(Context context, Fragment fragment) {
        if (context instanceof BaseFragmentActivity) {
            fragmentActivityStack.add((Activity) context);
        }
        DetailFragmentsActivity.start(context, fragment);
    }

    /**
     * Runs the same steps as startDetailFragment.
     */
    public static void startDetailFragmentTracked(Context context, Fragment fragment){
        if(context instanceof BaseFragmentActivity){
            fragmentActivityStack.add((Activity)context);
        }
        DetailFragmentsActivity.start(context, fragment);
    }

    public static void startAgentFragment(Context context, Fragment fragment, Bundle fragmentArgs){
        if( context instanceof BaseFragmentActivity) {
            activityHistory.add( (Activity)context );
            // Whatever getCurrentFragment returns is added, which keeps the two history lists the
            // same length.
            fragmentHistory.add( ((BaseFragmentActivity)context).getCurrentFragment() );
        }
        // Unlike startFragmentWithArgs, a null Bundle leaves the fragment's existing arguments in
        // place.
        if(fragmentArgs != null){
            fragment.setArguments(fragmentArgs);
        }
        AgentDetailFragmentsActivity.start(context, fragment);
    }

    public static void startContentFragment(Context context, Fragment fragment){
        if( context instanceof BaseFragmentActivity) {
            activityHistory.add( (Activity)context );
            fragmentHistory.add( ((BaseFragmentActivity)context).getCurrentFragment() );
        }
        // Records history like startAgentFragment, but hosts the fragment in
        // ContentDetailFragmentActivity and sets no arguments.
        ContentDetailFragmentActivity.start(context, fragment);
    }
}

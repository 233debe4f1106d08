/*
 * Hosts a fragment handed over through a static field. start stores the fragment for the launched
 * activity, getFragment hands it on and onDestroy clears it. Keys go to a fragment that implements
 * this class's own KeyListener.
 */
package com.fenterel.totoro.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.fenterel.totoro.activity.base.BaseFragmentActivity;

public class DetailFragmentsActivity extends BaseFragmentActivity {

    private static Fragment fragment;

    public static void start(Context context, Fragment fragment) {
        Intent intent = new Intent();
        intent.setClass(context, DetailFragmentsActivity.class);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, since there is no task to join.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);

        DetailFragmentsActivity.fragment = fragment;
    }

    @Override
    public Fragment getFragment() {
        return handedOverOrShown(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A KeyListener fragment's result replaces the superclass handling for every key, back
        // included.
        if (getFragment() instanceof KeyListener) {
            return ((KeyListener) getFragment()).handleKey(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static reference so the fragment is not held after the activity is gone.
        fragment = null;
    }

    public interface KeyListener {
        public boolean handleKey(int keyCode, KeyEvent event);
    }

}

/*
 * Hosts a fragment handed over through a static field. start launches this activity and stores the
 * fragment, getFragment supplies it through handedOverOrShown, and onDestroy clears it. Key
 * presses go to the fragment when it implements this class's own KeyListener.
 */
package com.fenterel.totoro.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.fenterel.totoro.activity.base.BaseFragmentActivity;

 public class ContentDetailFragmentActivity extends BaseFragmentActivity {

    private static Fragment currentFragment;
    private static Fragment pendingFragment;

    public static void start(Context context, Fragment fragment) {
        Intent intent = new Intent();
        intent.setClass(context, ContentDetailFragmentActivity.class);
        context.startActivity(intent);
        // startActivity only schedules the launch, so the field is set before the new activity is
        // created.
        currentFragment = fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContent();
    }

    @Override
    public Fragment getFragment() {
        return handedOverOrShown(currentFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A fragment implementing KeyListener takes every key, back included, and its return value
        // replaces the superclass handling.
        if (getFragment() instanceof KeyListener) {
            return ((KeyListener) getFragment()).handleKey(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        currentFragment = null;
        // A fragment waiting in pendingFragment becomes the current one once this instance is
        // destroyed.
        if (pendingFragment != null) {
            currentFragment = pendingFragment;
            pendingFragment = null;
        }
    }

    public interface KeyListener {
        boolean handleKey(int keyCode, KeyEvent event);
    }
}

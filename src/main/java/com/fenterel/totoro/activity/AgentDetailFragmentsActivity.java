/*
 * Hosts a fragment that callers hand over through static fields instead of the Intent: start
 * launches the activity and stores the fragment, and getCurrentFragment returns it to the base
 * class. Key presses go to that fragment if it implements KeyDownListener, otherwise to a
 * registered static listener, and only then to the default handling. onDestroy clears the static
 * state and promotes any pending fragment to current. Permission results open the app's system
 * settings when a permission is denied without a rationale very soon after recordRequestTime.
 */
package com.fenterel.totoro.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.fenterel.totoro.activity.base.BaseFragmentActivity;

public class AgentDetailFragmentsActivity extends BaseFragmentActivity {

    public interface KeyDownListener {
        boolean onKeyDown(int keyCode, KeyEvent event);
    }

    /**
     * The fragment goes into a static field, so only one fragment can be current at a time and a
     * second start replaces the first.
     */
    public static void start(Context context, Fragment fragment) {
        Intent starter = new Intent();
        starter.setClass(context, AgentDetailFragmentsActivity.class);
        context.startActivity(starter);
        currentFragment = fragment;
    }

    private static Fragment currentFragment;

    @Override
    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    private static Fragment pendingFragment;

    /**
     * Takes the keys when the current fragment does not; set by a shown fragment, dropped on
     * destroy.
     */
    private static KeyDownListener backPressListener;

    /**
     * One static slot: a later call replaces the earlier listener, and passing null removes it.
     */
    public static void setBackPressListener(KeyDownListener listener) {
        backPressListener = listener;
    }

    /**
     * A null argument is ignored, so it can never clear a fragment already pending; only onDestroy
     * clears it.
     */
    public static void setPendingFragment(Fragment fragment) {
        if (fragment != null) {
            pendingFragment = fragment;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The current fragment wins over the registered listener; the listener is asked only when
        // the fragment does not implement KeyDownListener.
        if (currentFragment instanceof KeyDownListener) {
            return ((KeyDownListener) currentFragment).onKeyDown(keyCode, event);
        }
        if (backPressListener != null) {
            return backPressListener.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        backPressListener = null;
        currentFragment = null;
        // With fragment A shown and B pending, after destroy currentFragment holds B and
        // pendingFragment is null, so a pending fragment is promoted once.
        if (pendingFragment != null) {
            currentFragment = pendingFragment;
            pendingFragment = null;
        }
    }

    /**
     * Stays 0 until recordRequestTime is called, and then the elapsed time far exceeds one second,
     * so the settings branch is not taken.
     */
    private long requestTime;

    public void recordRequestTime() {
        requestTime = System.currentTimeMillis();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                // a denial right after the request means the system no longer asks, so open the app settings
                if ((System.currentTimeMillis() - requestTime) < 1000) {
                    // Example: recordRequestTime at t, denial handled at t+300 ms, 300 < 1000, so
                    // the settings screen for this package opens.
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                    // Stops at the first qualifying denial, so the settings screen opens at most
                    // once per result.
                    break;
                }
            }
        }
    }
}

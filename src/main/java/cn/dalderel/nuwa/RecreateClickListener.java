/*
 * Click handler that relaunches the app from its launcher entry and then kills the current
 * process, so no class loaded by the old process survives.
 */
package cn.dalderel.nuwa;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Confirm button of the patch screen when the patch needs a restart: starts the app's launcher
 * activity in a fresh task and ends this process, so the new process loads the patch.
 */
final class RecreateClickListener implements View.OnClickListener {

    private final Activity activity;

    RecreateClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        // Without a launcher activity nothing is started, but the screen still closes and the
        // process still ends.
        if (launch != null) {
            // NEW_TASK starts the activity as its own task, and CLEAR_TASK removes the app's
            // existing activities, so the back stack cannot return to the old screens.
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(launch);
        }
        activity.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}

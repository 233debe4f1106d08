/*
 * Click handler that only finishes the activity it was built with, so the screen closes while the
 * running process keeps going.
 */
package cn.dalderel.nuwa;

import android.app.Activity;
import android.view.View;

/**
 * Confirm button of the patch screen when no restart is needed: closes the screen.
 */
final class CompleteClickListener implements View.OnClickListener {

    private final Activity activity;

    CompleteClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

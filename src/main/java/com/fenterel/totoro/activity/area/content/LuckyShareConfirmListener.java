/*
 * Bridges CustomDialog's option callback to LuckyActivity. create returns a new listener for the
 * given activity on each call.
 */
package com.fenterel.totoro.activity.area.content;

import com.fenterel.totoro.ui.widget.CustomDialog;

/**
 * Adapts a CustomDialog option click to LuckyActivity.onShareConfirmed, passing both the activity
 * and the dialog.
 */
final class LuckyShareConfirmListener implements CustomDialog.CustomDialogOptionListener {

    private final LuckyActivity activity;

    private LuckyShareConfirmListener(LuckyActivity activity) {
        this.activity = activity;
    }

    public static CustomDialog.CustomDialogOptionListener create(LuckyActivity activity) {
        return new LuckyShareConfirmListener(activity);
    }
    @Override
    public void onOptionClick(CustomDialog dialog) {
        // No check or dismissal happens here, and the dialog goes on exactly as received.
        activity.onShareConfirmed(dialog);
    }
}

package com.fenterel.totoro.activity.area.content;

import com.fenterel.totoro.ui.widget.CustomDialog;

/**
 * Adapts a CustomDialog option click to LuckyActivity.dialogCallback, passing both the activity
 * and the dialog.
 */
final class LuckyDialogCallbackAdapter implements CustomDialog.CustomDialogOptionListener {

    private final LuckyActivity activity;

    private LuckyDialogCallbackAdapter(LuckyActivity activity) {
        this.activity = activity;
    }

    public static CustomDialog.CustomDialogOptionListener create(LuckyActivity activity) {
        return new LuckyDialogCallbackAdapter(activity);
    }
    @Override
    public void onOptionClick(CustomDialog p0) {
        activity.onShareConfirmed(p0);
    }
}

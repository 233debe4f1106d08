/*
 * Ends ChangePhoneActivity whenever the dialog it is attached to goes away, whether by cancel,
 * back press or an explicit dismiss.
 */
package com.fenterel.totoro.activity.mine;

import android.content.DialogInterface;

/**
 * Closes ChangePhoneActivity when the dialog is dismissed.
 */
final class ChangePhoneDismissListener
    implements DialogInterface.OnDismissListener
{
    private final ChangePhoneActivity activity;

    private ChangePhoneDismissListener(ChangePhoneActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnDismissListener create(ChangePhoneActivity activity) {
        return new ChangePhoneDismissListener(activity);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The dismissed dialog argument is ignored; only the activity captured by create is
        // finished.
        activity.finish();
    }

}

package com.fenterel.totoro.activity.mine;

import android.content.DialogInterface;

/**
 * Forwards a dialog dismissal, together with the dismissed dialog, to ChangePhoneActivity via
 * access$3700.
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
        ChangePhoneActivity.access$3700(activity, dialog);
    }

}

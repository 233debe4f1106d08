package com.fenterel.totoro.activity.agent;

import com.fenterel.totoro.ui.widget.StatusDialog;

/**
 * Back-click listener that forwards the dialog to VerifyDialogHandler through access$3800.
 */
final class VerifyDialogCancelListener
    implements StatusDialog.OnBackClickListener
{

    private final VerifyDialogHandler handler;

    private VerifyDialogCancelListener(VerifyDialogHandler handler) {
        this.handler = handler;
    }

    public static StatusDialog.OnBackClickListener create(VerifyDialogHandler handler) {
        return new VerifyDialogCancelListener(handler);
    }

    public void onBackClick(StatusDialog dialog) {
        VerifyDialogHandler.access$3800(handler, dialog);
    }

}

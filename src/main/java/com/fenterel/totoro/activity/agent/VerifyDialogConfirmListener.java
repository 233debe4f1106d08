package com.fenterel.totoro.activity.agent;

import com.fenterel.totoro.ui.widget.StatusDialog;

/**
 * Back-click listener that forwards the dialog to VerifyDialogHandler through access$3700.
 */
final class VerifyDialogConfirmListener
    implements StatusDialog.OnBackClickListener
{

    private final VerifyDialogHandler handler;

    private VerifyDialogConfirmListener(VerifyDialogHandler handler) {
        this.handler = handler;
    }

    public static StatusDialog.OnBackClickListener create(VerifyDialogHandler handler) {
        return new VerifyDialogConfirmListener(handler);
    }

    public void onBackClick(StatusDialog dialog) {
        VerifyDialogHandler.access$3700(handler, dialog);
    }

}

/*
 * Cancel option of a verify dialog. A click passes the dialog to VerifyDialogHandler.backToTopic
 * on the handler bound in create, and this listener does nothing else itself.
 */
package com.fenterel.totoro.activity.agent;

import com.fenterel.totoro.ui.widget.StatusDialog;

/**
 * Back-click listener that returns to the topic through VerifyDialogHandler.backToTopic.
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
        handler.backToTopic(dialog);
    }

}

/*
 * Confirm option of a verify dialog. A click passes the dialog to
 * VerifyDialogHandler.backToTaskList on the handler bound in create, and this listener does
 * nothing else itself.
 */
package com.fenterel.totoro.activity.agent;

import com.fenterel.totoro.ui.widget.StatusDialog;

/**
 * Back-click listener that returns to the task list through VerifyDialogHandler.backToTaskList.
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
        handler.backToTaskList(dialog);
    }

}

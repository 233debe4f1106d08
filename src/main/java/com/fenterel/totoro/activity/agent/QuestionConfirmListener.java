/*
 * Confirm option of QuestionActivity's quit dialog. A click hands the clicked dialog to
 * saveAndQuit on the activity bound in create, so that method, not this listener, decides what
 * happens to the dialog.
 */
package com.fenterel.totoro.activity.agent;

import com.fenterel.totoro.ui.widget.StatusDialog;

/**
 * Dialog listener that saves and quits the judge session in QuestionActivity (saveAndQuit).
 */
final class QuestionConfirmListener
    implements StatusDialog.OnBackClickListener
{

    private final QuestionActivity activity;

    private QuestionConfirmListener(QuestionActivity activity) {
        this.activity = activity;
    }

    public static StatusDialog.OnBackClickListener create(QuestionActivity activity) {
        return new QuestionConfirmListener(activity);
    }

    public void onBackClick(StatusDialog dialog) {
        activity.saveAndQuit(dialog);
    }

}

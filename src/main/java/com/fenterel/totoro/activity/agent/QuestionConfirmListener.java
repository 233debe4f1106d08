package com.fenterel.totoro.activity.agent;

import com.fenterel.totoro.ui.widget.StatusDialog;

/**
 * Dialog back-click listener that forwards the dialog to QuestionActivity through access$4400.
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
        QuestionActivity.access$4400(activity, dialog);
    }

}

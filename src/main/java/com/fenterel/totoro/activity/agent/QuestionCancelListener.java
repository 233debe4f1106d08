package com.fenterel.totoro.activity.agent;

import com.fenterel.totoro.ui.widget.StatusDialog;

/**
 * Dialog back-click listener that forwards the dialog to QuestionActivity through access$4500.
 */
final class QuestionCancelListener
    implements StatusDialog.OnBackClickListener
{

    private final QuestionActivity activity;

    private QuestionCancelListener(QuestionActivity activity) {
        this.activity = activity;
    }

    public static StatusDialog.OnBackClickListener create(QuestionActivity activity) {
        return new QuestionCancelListener(activity);
    }

    public void onBackClick(StatusDialog dialog) {
        QuestionActivity.access$4500(activity, dialog);
    }

}

package com.fenterel.totoro.activity.agent;

import com.fenterel.totoro.ui.widget.StatusDialog;

/**
 * "Back to the question" in QuestionActivity's quit dialog: only closes the dialog.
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
        // Back to the question: only the dialog closes.
        dialog.dismiss();
    }

}

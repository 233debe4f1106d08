package com.fenterel.totoro.activity.agent;

import cn.iwgang.countdownview.CountdownView;

/**
 * Fires when the countdown ends: QuestionActivity submits the question as skipped (submitKnown).
 */
final class QuestionCountdownListener
    implements CountdownView.OnCountdownEndListener
{

    private final QuestionActivity activity;

    private QuestionCountdownListener(QuestionActivity activity) {
        this.activity = activity;
    }

    public static CountdownView.OnCountdownEndListener create(QuestionActivity activity) {
        return new QuestionCountdownListener(activity);
    }

    @Override
    public void onEnd(CountdownView cv) {
        // When time runs out the question is submitted as skipped
        activity.submitKnown();
    }

}

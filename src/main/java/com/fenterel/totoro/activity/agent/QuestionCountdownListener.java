package com.fenterel.totoro.activity.agent;

import cn.iwgang.countdownview.CountdownView;

/**
 * Fires when the countdown ends, passing the CountdownView to QuestionActivity through
 * access$4700.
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
        QuestionActivity.access$4700(activity, cv);
    }

}

package com.fenterel.totoro.activity.agent;

import android.view.View;

import rx.functions.Action1;

/**
 * Click action that casts its argument to View and forwards it to QuestionActivity through
 * access$4600.
 */
final class QuestionClickAction
    implements Action1
{

    private final QuestionActivity activity;

    private QuestionClickAction(QuestionActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(QuestionActivity activity) {
        return new QuestionClickAction(activity);
    }

    public void call(Object widget) {
        QuestionActivity.access$4600(activity, ((View) widget));
    }

}

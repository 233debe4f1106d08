/*
 * Rx Action1 adapter. Every value emitted by the click stream it is subscribed to calls
 * showInfoPopup on the QuestionActivity passed to create, and the value itself is ignored.
 */
package com.fenterel.totoro.activity.agent;

import android.view.View;

import rx.functions.Action1;

/**
 * Click on the info icon: QuestionActivity shows the accuracy popup (showInfoPopup).
 */
final class QuestionInfoClickAction
    implements Action1
{

    private final QuestionActivity activity;

    private QuestionInfoClickAction(QuestionActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(QuestionActivity activity) {
        return new QuestionInfoClickAction(activity);
    }

    public void call(Object view) {
        activity.showInfoPopup();
    }

}

/*
 * Wraps ReportActivity for an Rx click stream; every emission, whatever its type, triggers one
 * submitReason call, so repeated clicks submit repeatedly unless the stream itself filters them.
 */
package com.fenterel.totoro.activity.square;

import android.view.View;

import rx.functions.Action1;

/**
 * Click on the submit button: submits the chosen reason (submitReason); the emitted View is not
 * used.
 */
final class ReportSubmitClickAction
    implements Action1
{

    private final ReportActivity activity;

    private ReportSubmitClickAction(ReportActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(ReportActivity activity) {
        return new ReportSubmitClickAction(activity);
    }

    @Override
    public void call(Object arg) {
        activity.submitReason();
    }

}

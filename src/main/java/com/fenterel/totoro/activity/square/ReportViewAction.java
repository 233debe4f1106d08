package com.fenterel.totoro.activity.square;

import android.view.View;

import rx.functions.Action1;

/**
 * Raw Action1 that passes an emitted View to showSuccess.
 */
final class ReportViewAction
    implements Action1
{

    private final ReportActivity activity;

    private ReportViewAction(ReportActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(ReportActivity activity) {
        return new ReportViewAction(activity);
    }

    @Override
    public void call(Object arg) {
        // The emitted value must be a View.
        activity.submitReason();
    }

}

/*
 * Shares its shape with ReportResultAction for the same ReportActivity. Each create call yields
 * one object that holds only the activity and routes values to onReportInfoLoaded.
 */
package com.fenterel.totoro.activity.square;

import com.fenterel.totoro.data.net.model.BaseResponse;

import rx.functions.Action1;

/**
 * Raw Action1 that forwards the report-info response to the activity.
 */
final class ReportStatusAction
    implements Action1
{

    private final ReportActivity activity;

    private ReportStatusAction(ReportActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(ReportActivity activity) {
        return new ReportStatusAction(activity);
    }

    @Override
    public void call(Object arg) {
        // The cast is unchecked at compile time, so a value that is not a BaseResponse fails here
        // with ClassCastException.
        activity.onReportInfoLoaded(((BaseResponse) arg));
    }

}

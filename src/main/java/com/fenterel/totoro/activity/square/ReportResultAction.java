/*
 * Raw Action1 that hands each emitted response to ReportActivity.onReportSubmitted.
 */
package com.fenterel.totoro.activity.square;

import com.fenterel.totoro.data.net.model.BaseResponse;

import rx.functions.Action1;

final class ReportResultAction
    implements Action1
{

    private final ReportActivity activity;

    private ReportResultAction(ReportActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(ReportActivity activity) {
        return new ReportResultAction(activity);
    }

    @Override
    public void call(Object arg) {
        // Throws ClassCastException if the emitted value is not a BaseResponse.
        activity.onReportSubmitted(((BaseResponse) arg));
    }

}

/*
 * Rx callback that writes each loaded profit overview to AppPrefs through setBalanceInfo, on
 * behalf of the activity it was built for.
 */
package com.fenterel.totoro.activity.base;

import com.fenterel.totoro.data.net.model.ProfitOverview;
import com.fenterel.totoro.utils.AppPrefs;

import rx.functions.Action1;

/**
 * Keeps the latest profit overview loaded by a BaseBalanceActivity, so balance screens and the
 * balance-growth popup compare against it.
 */
final class ProfitOverviewAction implements Action1<ProfitOverview> {

    private final BaseBalanceActivity activity;

    ProfitOverviewAction(BaseBalanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(ProfitOverview profitOverview) {
        // A null emission or a finishing activity leaves the stored overview untouched, so the
        // previous value stays available.
        if (profitOverview != null && !activity.isFinishing()) {
            AppPrefs.setBalanceInfo(profitOverview);
        }
    }
}

package com.fenterel.totoro.fragment.detail;

import com.fenterel.totoro.data.net.model.CheckInProfit;

import java.util.List;

import rx.functions.Action1;

/**
 * Shows the merged daily profits (check-ins plus launch tasks) of CheckInIncomeFragment.
 */
final class MergedProfitsSubscriber implements Action1<List<CheckInProfit>> {

    private final CheckInIncomeFragment fragment;

    MergedProfitsSubscriber(CheckInIncomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(List<CheckInProfit> profits) {
        if (profits != null && fragment.rycList != null) {
            fragment.showProfits(profits);
        }
    }
}

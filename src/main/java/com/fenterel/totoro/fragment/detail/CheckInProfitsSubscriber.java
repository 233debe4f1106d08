package com.fenterel.totoro.fragment.detail;

import com.fenterel.totoro.data.net.model.CheckInProfit;

import java.util.List;

import rx.functions.Action1;

/**
 * Shows the check-in profits of CheckInIncomeFragment as soon as they arrive, before the merged
 * list with the launch-task profits replaces them.
 */
final class CheckInProfitsSubscriber implements Action1<List<CheckInProfit>> {

    private final CheckInIncomeFragment fragment;

    CheckInProfitsSubscriber(CheckInIncomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(List<CheckInProfit> profits) {
        if (profits != null && fragment.rycList != null) {
            fragment.showProfits(profits);
        }
    }
}

package com.fenterel.totoro.fragment.detail;

import com.fenterel.totoro.data.net.model.CommisionProfit;

import java.util.List;

import rx.functions.Action1;

/**
 * Shows the loaded commission profits in CommissionIncomeFragment.
 */
final class CompleteClickListener implements Action1<List<CommisionProfit>> {

    private final CommissionIncomeFragment fragment;

    CompleteClickListener(CommissionIncomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(List<CommisionProfit> profits) {
        if (profits != null && fragment.rycList != null) {
            fragment.showProfits(profits);
        }
    }
}

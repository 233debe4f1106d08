package com.fenterel.totoro.fragment.detail;

import com.fenterel.totoro.data.net.model.CommisionProfit;

import java.util.List;

import rx.functions.Action1;

/**
 * Shows the loaded commission profits in CommissionIncomeFragment.
 */
final class CommissionProfitsSubscriber implements Action1<List<CommisionProfit>> {

    private final CommissionIncomeFragment fragment;

    CommissionProfitsSubscriber(CommissionIncomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(List<CommisionProfit> profits) {
        if (profits != null && fragment.rycList != null) {
            fragment.showProfits(profits);
        }
    }
}

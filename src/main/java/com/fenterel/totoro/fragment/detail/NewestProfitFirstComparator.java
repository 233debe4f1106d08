package com.fenterel.totoro.fragment.detail;

import com.fenterel.totoro.data.net.model.CheckInProfit;

import java.util.Comparator;

/**
 * Orders the daily profits of CheckInIncomeFragment newest day first.
 */
final class NewestProfitFirstComparator implements Comparator<CheckInProfit> {

    private final CheckInIncomeFragment fragment;

    NewestProfitFirstComparator(CheckInIncomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(CheckInProfit first, CheckInProfit second) {
        return Long.compare(second.profitTime, first.profitTime);
    }
}

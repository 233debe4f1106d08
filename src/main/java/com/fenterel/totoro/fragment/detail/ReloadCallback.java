package com.fenterel.totoro.fragment.detail;

import com.fenterel.totoro.data.net.model.DailyInviteProfit;

import java.util.List;

import rx.functions.Action1;

/**
 * A page of SuccessInviteFragment's invite income: the first page replaces the rows, later pages
 * add to them; pulling stops either way.
 */
final class ReloadCallback implements Action1<List<DailyInviteProfit>> {

    private final SuccessInviteFragment fragment;

    ReloadCallback(SuccessInviteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(List<DailyInviteProfit> days) {
        if (fragment.rycList == null) {
            return;
        }
        if (fragment.pageIndex <= 1) {
            fragment.dailyProfits.clear();
        }
        if (days != null) {
            fragment.dailyProfits.addAll(days);
        }
        fragment.rycList.getAdapter().notifyDataSetChanged();
    }
}

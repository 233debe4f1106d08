package com.fenterel.totoro.fragment.detail;

import com.fenterel.totoro.data.net.model.InviteProfit;

import java.util.List;

import rx.functions.Action1;

/**
 * Shows the invitees of one day in OneDaySuccessInviteFragment.
 */
final class InviteProfitsSubscriber implements Action1<List<InviteProfit>> {

    private final OneDaySuccessInviteFragment fragment;

    InviteProfitsSubscriber(OneDaySuccessInviteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(List<InviteProfit> profits) {
        if (profits != null && fragment.rycList != null) {
            fragment.showProfits(profits);
        }
    }
}

package com.fenterel.totoro.fragment.detail;

import java.util.List;

import rx.functions.Action1;

/**
 * Shows the day groups of scan profits in ScanQrCodeFragment.
 */
final class ScanProfitsSubscriber implements Action1<List<ScanQrCodeFragment.DailyGroup>> {

    private final ScanQrCodeFragment fragment;

    ScanProfitsSubscriber(ScanQrCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(List<ScanQrCodeFragment.DailyGroup> groups) {
        if (groups != null && fragment.rycList != null) {
            fragment.showGroups(groups);
        }
    }
}

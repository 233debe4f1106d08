package com.fenterel.totoro.fragment.detail;

import com.fenterel.totoro.data.net.model.ScanProfit;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

/**
 * Groups the scan profits of ScanQrCodeFragment by day.
 */
final class ScanProfitsMapper implements Func1<List<ScanProfit>, List<ScanQrCodeFragment.DailyGroup>> {

    private final ScanQrCodeFragment fragment;

    ScanProfitsMapper(ScanQrCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public List<ScanQrCodeFragment.DailyGroup> call(List<ScanProfit> profits) {
        return profits == null ? new ArrayList<ScanQrCodeFragment.DailyGroup>() : fragment.groupByDate(profits);
    }
}

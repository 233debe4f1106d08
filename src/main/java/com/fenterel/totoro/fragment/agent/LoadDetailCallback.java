/*
 * Rx success action that passes loaded app details to the fragment's bindDetail.
 */
package com.fenterel.totoro.fragment.agent;

import com.fenterel.totoro.data.net.model.ChannelApkDetailInfo;

import rx.functions.Action1;

/**
 * Hands the loaded app details to AppDetailFragment.
 */
final class LoadDetailCallback implements Action1<ChannelApkDetailInfo> {

    private final AppDetailFragment fragment;

    LoadDetailCallback(AppDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(ChannelApkDetailInfo detail) {
        // A null emission is skipped, so the page keeps whatever details it showed before.
        if (detail != null) {
            fragment.bindDetail(detail);
        }
    }
}

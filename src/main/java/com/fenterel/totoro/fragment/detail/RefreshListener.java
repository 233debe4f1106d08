package com.fenterel.totoro.fragment.detail;

import com.fenterel.ui.helper.LoadingHelper;
import com.markmao.pulltorefresh.widget.XRecyclerView;

/**
 * Pull and auto-load of SuccessInviteFragment's list: a pull starts again from the first page,
 * reaching the end loads the next one (unless a load is running).
 */
final class RefreshListener implements XRecyclerView.IXRecyclerViewListener {

    private static final int PAGE_SIZE = 5;

    private final SuccessInviteFragment fragment;

    RefreshListener(SuccessInviteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.resetPaging();
        LoadingHelper.load(fragment.loadInviteProfits(PAGE_SIZE), new ReloadCallback(fragment));
    }

    @Override
    public void onLoadMore() {
        if (!fragment.loading) {
            LoadingHelper.load(fragment.loadInviteProfits(PAGE_SIZE), new ReloadCallback(fragment));
        }
    }
}

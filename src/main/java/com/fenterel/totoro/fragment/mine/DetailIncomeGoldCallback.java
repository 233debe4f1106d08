package com.fenterel.totoro.fragment.mine;

import com.fenterel.totoro.data.net.model.BaseResponse;

import rx.functions.Action1;

final class DetailIncomeGoldCallback
        implements Action1 {
    private final DetailIncomeGoldFragment fragment;
    private final int page;

    /**
     * Holds the page number so the response handler knows which page this reply belongs to.
     */
    private DetailIncomeGoldCallback(DetailIncomeGoldFragment fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }

    /**
     * Returns a fresh callback per request, so each page keeps its own page value.
     */
    public static Action1 create(DetailIncomeGoldFragment fragment, int page) {
        return new DetailIncomeGoldCallback(fragment, page);
    }

    @Override
    public void call(Object object) {
        // The raw object is cast to BaseResponse; any other emitted type would fail here.
        DetailIncomeGoldFragment.handleRewards(this.fragment, this.page, (BaseResponse) object);
    }
}

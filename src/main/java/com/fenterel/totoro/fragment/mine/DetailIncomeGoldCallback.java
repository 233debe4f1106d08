package com.fenterel.totoro.fragment.mine;

import com.fenterel.totoro.data.net.model.BaseResponse;

import rx.functions.Action1;

final class DetailIncomeGoldCallback
        implements Action1 {
    private final DetailIncomeGoldFragment fragment;
    private final int requestType;

    /**
     * Holds the request type so the response handler knows which kind of load this reply answers.
     */
    private DetailIncomeGoldCallback(DetailIncomeGoldFragment fragment, int requestType) {
        this.fragment = fragment;
        this.requestType = requestType;
    }

    /**
     * Returns a fresh callback per request, so each request keeps its own request type.
     */
    public static Action1 create(DetailIncomeGoldFragment fragment, int requestType) {
        return new DetailIncomeGoldCallback(fragment, requestType);
    }

    @Override
    public void call(Object object) {
        // The raw object is cast to BaseResponse; any other emitted type would fail here.
        DetailIncomeGoldFragment.handleRewards(this.fragment, this.requestType, (BaseResponse) object);
    }
}

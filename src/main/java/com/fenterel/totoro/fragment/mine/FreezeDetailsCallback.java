package com.fenterel.totoro.fragment.mine;

import com.fenterel.totoro.data.net.model.BaseResponse;

import rx.functions.Action1;

final class FreezeDetailsCallback
        implements Action1 {
    private final FreezeDetailsFragment fragment;
    private final int page;

    /**
     * The page is fixed at creation, so one callback serves exactly one page request.
     */
    private FreezeDetailsCallback(FreezeDetailsFragment fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }

    public static Action1 create(FreezeDetailsFragment fragment, int page) {
        return new FreezeDetailsCallback(fragment, page);
    }

    @Override
    public void call(Object object) {
        // Casts the emitted value to BaseResponse and passes the page along for the handler.
        FreezeDetailsFragment.handleDetails(this.fragment, this.page, (BaseResponse) object);
    }
}

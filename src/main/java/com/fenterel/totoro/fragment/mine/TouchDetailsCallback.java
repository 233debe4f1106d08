package com.fenterel.totoro.fragment.mine;

import com.fenterel.totoro.data.net.model.BaseResponse;

import rx.functions.Action1;

final class TouchDetailsCallback
        implements Action1 {
    private final TouchDetailsFragment fragment;
    private final int page;

    /**
     * The page is captured so the handler can tell which page the reply fills.
     */
    private TouchDetailsCallback(TouchDetailsFragment fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }

    public static Action1 create(TouchDetailsFragment fragment, int page) {
        return new TouchDetailsCallback(fragment, page);
    }

    @Override
    public void call(Object object) {
        // Casts the emitted value to BaseResponse and forwards it with its page.
        TouchDetailsFragment.handlePageResponse(this.fragment, this.page, (BaseResponse) object);
    }
}

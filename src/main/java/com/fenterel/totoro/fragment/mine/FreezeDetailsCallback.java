package com.fenterel.totoro.fragment.mine;

import com.fenterel.totoro.data.net.model.BaseResponse;

import rx.functions.Action1;

final class FreezeDetailsCallback
        implements Action1 {
    private final FreezeDetailsFragment fragment;
    private final int requestType;

    /**
     * The request type is fixed at creation, so one callback serves exactly one request.
     */
    private FreezeDetailsCallback(FreezeDetailsFragment fragment, int requestType) {
        this.fragment = fragment;
        this.requestType = requestType;
    }

    public static Action1 create(FreezeDetailsFragment fragment, int requestType) {
        return new FreezeDetailsCallback(fragment, requestType);
    }

    @Override
    public void call(Object object) {
        // Casts the emitted value to BaseResponse and passes the request type along for the handler.
        FreezeDetailsFragment.handleDetails(this.fragment, this.requestType, (BaseResponse) object);
    }
}

package com.fenterel.totoro.fragment.mine;

import com.fenterel.totoro.data.net.model.BaseResponse;

import rx.functions.Action1;

final class TouchDetailsCallback
        implements Action1 {
    private final TouchDetailsFragment fragment;
    private final int requestType;

    /**
     * The request type is captured so the handler can tell which kind of load the reply answers.
     */
    private TouchDetailsCallback(TouchDetailsFragment fragment, int requestType) {
        this.fragment = fragment;
        this.requestType = requestType;
    }

    public static Action1 create(TouchDetailsFragment fragment, int requestType) {
        return new TouchDetailsCallback(fragment, requestType);
    }

    @Override
    public void call(Object object) {
        // Casts the emitted value to BaseResponse and forwards it with its request type.
        TouchDetailsFragment.handlePageResponse(this.fragment, this.requestType, (BaseResponse) object);
    }
}

/*
 * Lets an untyped RxJava subscription feed BdVideoFragment: each emitted object is cast to
 * BaseResponse before handleResponse, so any other object type causes a ClassCastException.
 */
package com.fenterel.totoro.fragment.content;

import com.fenterel.totoro.data.net.model.BaseResponse;

import rx.functions.Action1;

/**
 * Routes the indicator response to BdVideoFragment.handleResponse, casting it to BaseResponse.
 */
final class VideoLoadAction implements Action1 {

    private final BdVideoFragment fragment;

    private VideoLoadAction(BdVideoFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 of(BdVideoFragment fragment) {
        return new VideoLoadAction(fragment);
    }

    @Override
    public void call(Object response) {
        fragment.handleResponse((BaseResponse) response);
    }
}

/*
 * Turns a PresentRecordFragment into an RxJava Action1, passing each emitted value to its static
 * handleRecordResponse handler.
 */
package com.fenterel.totoro.fragment.mine;

import com.fenterel.totoro.data.net.model.BaseResponse;

import rx.functions.Action1;

final class PresentRecordCallback
        implements Action1 {
    private final PresentRecordFragment fragment;

    private PresentRecordCallback(PresentRecordFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 create(PresentRecordFragment fragment) {
        return new PresentRecordCallback(fragment);
    }

    @Override
    public void call(Object object) {
        // Because of the unchecked cast, a value that is not a BaseResponse throws
        // ClassCastException here.
        PresentRecordFragment.handleRecordResponse(this.fragment, (BaseResponse) object);
    }
}

/*
 * Binds an ExchangeMallFragment into an RxJava Action1 so each emitted response is handed to the
 * fragment's static handleDuibaUrl handler.
 */
package com.fenterel.totoro.fragment.mine;

import com.fenterel.totoro.data.net.model.BaseResponse;

import rx.functions.Action1;

final class ExchangeMallCallback
        implements Action1 {
    private final ExchangeMallFragment fragment;

    private ExchangeMallCallback(ExchangeMallFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 create(ExchangeMallFragment fragment) {
        return new ExchangeMallCallback(fragment);
    }

    @Override
    public void call(Object object) {
        // A value that is not a BaseResponse fails here with ClassCastException.
        ExchangeMallFragment.handleDuibaUrl(this.fragment, (BaseResponse) object);
    }
}

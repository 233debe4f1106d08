/*
 * Shared singleton error callback that ignores whatever it receives and sets
 * PushMessageHandler.pushEnabled back to true, so push handling resumes after a failed request.
 */
package com.fenterel.totoro.utils;

import com.fenterel.totoro.event.manager.PushMessageHandler;

import rx.functions.Action1;

/**
 *一个全局的 push enable = true 回调，错误回调
 */
final class ErrorResetCallback implements Action1 {
    private static final ErrorResetCallback INSTANCE = new ErrorResetCallback();

    private ErrorResetCallback() {
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        PushMessageHandler.pushEnabled = true;
    }
}

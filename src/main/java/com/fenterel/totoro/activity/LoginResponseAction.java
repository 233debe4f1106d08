/*
 * An RxJava success callback, built through create, that casts each emitted item to BaseResponse
 * and hands it to the login screen's response handler.
 */
package com.fenterel.totoro.activity;

import com.fenterel.totoro.data.net.model.BaseResponse;

import rx.functions.Action1;

/**
 * Forwards the response to {@link com.fenterel.totoro.activity.LoginActivity#handleLoginResponse(com.fenterel.totoro.data.net.model.BaseResponse)}.
 */
final class LoginResponseAction implements Action1 {
  private final LoginActivity activity;

  private LoginResponseAction(LoginActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(LoginActivity activity) {
    return new LoginResponseAction(activity);
  }

  @Override
  public void call(Object response) {
    // An item that is not a BaseResponse throws ClassCastException before the handler runs.
    activity.handleLoginResponse((BaseResponse)response);
  }
}

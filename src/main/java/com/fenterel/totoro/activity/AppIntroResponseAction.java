/*
 * An RxJava success callback, built through create, that casts each emitted item to BaseResponse
 * and passes it to the intro screen's login response handler.
 */
package com.fenterel.totoro.activity;

import com.fenterel.totoro.data.net.model.BaseResponse;

import rx.functions.Action1;

/**
 * Forwards the response to {@link com.fenterel.totoro.activity.AppIntroActivity#handleLoginResponse(com.fenterel.totoro.data.net.model.BaseResponse)}.
 */
final class AppIntroResponseAction implements Action1 {
  private final AppIntroActivity activity;

  private AppIntroResponseAction(AppIntroActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(AppIntroActivity activity) {
    return new AppIntroResponseAction(activity);
  }

  @Override
  public void call(Object response) {
    // An item of any other type throws ClassCastException here instead of reaching the handler.
    activity.handleLoginResponse((BaseResponse)response);
  }
}

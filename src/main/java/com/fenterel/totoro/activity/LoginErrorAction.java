/*
 * An RxJava error callback, built through create, that casts the emitted object to Throwable and
 * finishes the login screen with its message.
 */
package com.fenterel.totoro.activity;

import rx.functions.Action1;

/**
 * Forwards the error's message to {@link com.fenterel.totoro.activity.LoginActivity#finishWithError(String)}.
 */
final class LoginErrorAction implements Action1 {
  private final LoginActivity activity;

  private LoginErrorAction(LoginActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(LoginActivity activity) {
    return new LoginErrorAction(activity);
  }

  @Override
  public void call(Object error) {
    // A non-Throwable argument fails the cast. A null message is passed on unchanged.
    activity.finishWithError(((Throwable) error).getMessage());
  }
}

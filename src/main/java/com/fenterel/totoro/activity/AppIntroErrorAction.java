/*
 * An RxJava error callback, built through create, that casts the emitted object to Throwable and
 * hands its message to the intro screen's login error display.
 */
package com.fenterel.totoro.activity;

import rx.functions.Action1;

/**
 * Forwards the error's message to {@link com.fenterel.totoro.activity.AppIntroActivity#showLoginError(String)}.
 */
final class AppIntroErrorAction implements Action1 {
  private final AppIntroActivity activity;

  private AppIntroErrorAction(AppIntroActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(AppIntroActivity activity) {
    return new AppIntroErrorAction(activity);
  }

  @Override
  public void call(Object error) {
    // A non-Throwable argument fails the cast. A null message is passed on unchanged.
    activity.showLoginError(((Throwable) error).getMessage());
  }
}

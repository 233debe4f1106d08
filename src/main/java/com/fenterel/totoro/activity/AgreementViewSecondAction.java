package com.fenterel.totoro.activity;

import android.view.View;

import rx.functions.Action1;

/**
 * Forwards the view to {@link com.fenterel.totoro.activity.AgreementActivity#hideTips(View)}.
 */
final class AgreementViewSecondAction implements Action1 {
  private final AgreementActivity activity;

  private AgreementViewSecondAction(AgreementActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(AgreementActivity activity) {
    return new AgreementViewSecondAction(activity);
  }

  @Override
  public void call(Object o) {
    // Any value emitted must be a View or the cast throws ClassCastException.
    activity.hideTips((View)o);
  }
}

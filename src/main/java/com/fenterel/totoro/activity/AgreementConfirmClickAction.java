/*
 * Wraps AgreementActivity.confirmAgreement as an Rx Action1 so a click stream can be subscribed to
 * it. The private constructor makes create the only way to build one.
 */
package com.fenterel.totoro.activity;

import android.view.View;

import rx.functions.Action1;

/**
 * Click on the confirm button: forwards to {@link com.fenterel.totoro.activity.AgreementActivity#confirmAgreement()}.
 */
final class AgreementConfirmClickAction implements Action1 {
  /**
   * Holds the activity strongly for as long as the subscription keeps this action.
   */
  private final AgreementActivity activity;

  private AgreementConfirmClickAction(AgreementActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(AgreementActivity activity) {
    return new AgreementConfirmClickAction(activity);
  }

  @Override
  public void call(Object o) {
    // The emitted value is not read, so any value triggers the confirmation.
    activity.confirmAgreement();
  }
}

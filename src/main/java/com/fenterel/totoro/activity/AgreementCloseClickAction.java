/*
 * Adapts an Rx click stream to AgreementActivity. Each emitted value, whatever it is, calls
 * closeAgreement on the activity given to create, and the activity stays referenced while the
 * subscription holds this action.
 */
package com.fenterel.totoro.activity;

import android.view.View;

import rx.functions.Action1;

/**
 * Click on the close button: forwards to {@link com.fenterel.totoro.activity.AgreementActivity#closeAgreement()}.
 */
final class AgreementCloseClickAction implements Action1 {
  private final AgreementActivity activity;

  private AgreementCloseClickAction(AgreementActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(AgreementActivity activity) {
    return new AgreementCloseClickAction(activity);
  }

  @Override
  public void call(Object o) {
    activity.closeAgreement();
  }
}

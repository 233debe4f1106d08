/*
 * Turns each emitted View into a call to the bound ExchangeActivity's onShareTipClick, so a click
 * stream can drive that handler.
 */
package com.fenterel.totoro.activity.mine;

import android.view.View;

import rx.functions.Action1;

final class ExchangeViewClickAction implements Action1 {

  private final ExchangeActivity activity;

  private ExchangeViewClickAction(ExchangeActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(ExchangeActivity activity) {
    return new ExchangeViewClickAction(activity);
  }

  /**
   * The emitted item must be a View, or the cast fails.
   */
  @Override public void call(Object view) {
    activity.onShareTipClick((View) view);
  }
}

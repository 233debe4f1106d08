package com.fenterel.totoro.activity.mine;

import android.view.View;

import rx.functions.Action1;

/**
 * Holds no state, so one shared instance serves every subscriber. Each emitted value must be a
 * View, or the cast throws.
 */
final class ExchangeViewAction implements Action1 {

  private final static ExchangeViewAction INSTANCE = new ExchangeViewAction();

  private ExchangeViewAction() {
  }

  public static Action1 getInstance() {
    return INSTANCE;
  }

  @Override public void call(Object v) {
    ExchangeActivity.access$3900((View) v);
  }
}

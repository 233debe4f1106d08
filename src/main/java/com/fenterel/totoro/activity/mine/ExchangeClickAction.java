package com.fenterel.totoro.activity.mine;

import android.view.View;

import rx.functions.Action1;

/**
 * Hides the tips layout of the bound ExchangeActivity on each emitted value; the value itself is not
 * used.
 */
final class ExchangeClickAction implements Action1 {

  private final ExchangeActivity activity;

  private ExchangeClickAction(ExchangeActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(ExchangeActivity activity) {
    return new ExchangeClickAction(activity);
  }

  @Override public void call(Object view) {
    activity.tipsLayout.setVisibility(View.GONE);
  }
}

/*
 * Wraps an ExchangeActivity as an Rx Action1 that passes each emitted BaseResponse to its
 * onExchangeResult handler.
 */
package com.fenterel.totoro.activity.mine;

import com.fenterel.totoro.data.net.model.BaseResponse;

import rx.functions.Action1;

final class ExchangeBaseResponseAction implements Action1 {

  private final ExchangeActivity activity;

  private ExchangeBaseResponseAction(ExchangeActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(ExchangeActivity activity) {
    return new ExchangeBaseResponseAction(activity);
  }

  /**
   * The raw Object is cast to BaseResponse, so any other emitted type throws ClassCastException
   * here.
   */
  @Override public void call(Object response) {
    activity.onExchangeResult((BaseResponse) response);
  }
}

/*
 * Binds one ExchangeMallActivity and forwards each emitted BaseResponse to its onDuibaUrl method,
 * so a subscription can call back into that screen.
 */
package com.fenterel.totoro.activity.mine;

import com.fenterel.totoro.data.net.model.BaseResponse;

import rx.functions.Action1;

final class ExchangeMallResponseAction implements Action1 {

  private final ExchangeMallActivity activity;

  private ExchangeMallResponseAction(ExchangeMallActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(ExchangeMallActivity activity) {
    return new ExchangeMallResponseAction(activity);
  }

  /**
   * Any emitted value that is not a BaseResponse fails this cast.
   */
  @Override public void call(Object response) {
    activity.onDuibaUrl((BaseResponse) response);
  }
}

/*
 * Binds a MyAccountActivity and passes each emitted BaseResponse to its onBindWechatResult
 * handler.
 */
package com.fenterel.totoro.activity.mine;

import com.fenterel.totoro.data.net.model.BaseResponse;

import rx.functions.Action1;

final class MyAccountResponseAction implements Action1 {

  private final MyAccountActivity activity;

  private MyAccountResponseAction(MyAccountActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(MyAccountActivity activity) {
    return new MyAccountResponseAction(activity);
  }

  /**
   * The cast is unchecked, so a value of any other type throws ClassCastException.
   */
  @Override public void call(Object response) {
    activity.onBindWechatResult((BaseResponse) response);
  }
}

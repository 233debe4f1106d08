/*
 * Binds a MyAccountActivity and hands each emitted BaseResponse to its onSettingConfig method.
 */
package com.fenterel.totoro.activity.mine;

import com.fenterel.totoro.data.net.model.BaseResponse;

import rx.functions.Action1;

final class MyAccountBaseResponseAction implements Action1 {

  private final MyAccountActivity activity;

  private MyAccountBaseResponseAction(MyAccountActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(MyAccountActivity activity) {
    return new MyAccountBaseResponseAction(activity);
  }

  /**
   * The cast is unchecked, so a value of any other type throws ClassCastException.
   */
  @Override public void call(Object response) {
    activity.onSettingConfig((BaseResponse) response);
  }
}

/*
 * Passes each emitted AccountInfo to the bound MyAccountActivity's showAccountInfo method, for use
 * as an Rx subscriber.
 */
package com.fenterel.totoro.activity.mine;

import com.fenterel.totoro.data.net.model.AccountInfo;

import rx.functions.Action1;

final class MyAccountInfoAction implements Action1 {

  private final MyAccountActivity activity;

  private MyAccountInfoAction(MyAccountActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(MyAccountActivity activity) {
    return new MyAccountInfoAction(activity);
  }

  /**
   * A value that is not an AccountInfo fails the cast with ClassCastException.
   */
  @Override public void call(Object accountInfo) {
    activity.showAccountInfo((AccountInfo) accountInfo);
  }
}

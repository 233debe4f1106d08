package com.fenterel.totoro.activity.mine;

import com.fenterel.totoro.data.net.model.AccountInfo;

import rx.functions.Action1;

/**
 * Binds one MyAccountActivity instance and forwards each emitted AccountInfo to it. Any other
 * value type fails the cast.
 */
final class MyAccountInfoCallback implements Action1 {

  private final MyAccountActivity activity;

  private MyAccountInfoCallback(MyAccountActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(MyAccountActivity activity) {
    return new MyAccountInfoCallback(activity);
  }

  @Override public void call(Object accountInfo) {
    activity.showAccountInfo((AccountInfo) accountInfo);
  }
}

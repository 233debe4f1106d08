package com.fenterel.totoro.activity.mine;

import com.fenterel.totoro.data.net.model.AccountInfo;

import rx.functions.Action1;

/**
 * Binds one MyAccountActivity$3 instance and forwards each emitted AccountInfo to it. Any other
 * value type fails the cast.
 */
final class MyAccountInfoCallback implements Action1 {

  private final MyAccountActivity$3 callback;

  private MyAccountInfoCallback(MyAccountActivity$3 callback) {
    this.callback = callback;
  }

  public static Action1 create(MyAccountActivity$3 callback) {
    return new MyAccountInfoCallback(callback);
  }

  @Override public void call(Object a) {
    MyAccountActivity$3.access$3700(callback, (AccountInfo) a);
  }
}

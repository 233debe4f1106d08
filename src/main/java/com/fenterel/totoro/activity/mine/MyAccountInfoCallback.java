package com.fenterel.totoro.activity.mine;

import com.fenterel.totoro.data.net.model.AccountInfo;

import rx.functions.Action1;

/**
 * Binds one MyAccountActivity instance and forwards each emitted AccountInfo to it. Any other
 * value type fails the cast.
 */
final class MyAccountInfoCallback implements Action1 {

  private final MyAccountActivity callback;

  private MyAccountInfoCallback(MyAccountActivity callback) {
    this.callback = callback;
  }

  public static Action1 create(MyAccountActivity callback) {
    return new MyAccountInfoCallback(callback);
  }

  @Override public void call(Object a) {
    callback.showAccountInfo((AccountInfo) a);
  }
}

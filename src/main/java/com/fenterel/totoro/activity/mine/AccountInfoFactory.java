/*
 * Adapts a SettingActivity into an Rx Action1 so each emitted AccountInfo is shown through its
 * showPhone method.
 */
package com.fenterel.totoro.activity.mine;

import com.fenterel.totoro.data.net.model.AccountInfo;

import rx.functions.Action1;

final class AccountInfoFactory implements Action1 {

  private final SettingActivity activity;

  private AccountInfoFactory(SettingActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(SettingActivity activity) {
    return new AccountInfoFactory(activity);
  }

  /**
   * The cast is unchecked, so an emitted value that is not an AccountInfo throws
   * ClassCastException.
   */
  @Override public void call(Object accountInfo) {
    activity.showPhone((AccountInfo) accountInfo);
  }
}

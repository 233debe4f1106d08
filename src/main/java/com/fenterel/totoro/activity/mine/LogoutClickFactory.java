/*
 * Routes each emitted View to the bound SettingActivity's onLogoutClick, so it can serve as an Rx
 * click subscriber.
 */
package com.fenterel.totoro.activity.mine;

import android.view.View;

import rx.functions.Action1;

final class LogoutClickFactory implements Action1 {

  private final SettingActivity activity;

  private LogoutClickFactory(SettingActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(SettingActivity activity) {
    return new LogoutClickFactory(activity);
  }

  /**
   * The cast fails for any item that is not a View.
   */
  @Override public void call(Object view) {
    activity.onLogoutClick((View) view);
  }
}

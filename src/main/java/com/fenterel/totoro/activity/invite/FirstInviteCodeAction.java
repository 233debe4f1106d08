/*
 * Forwards each value emitted to this RxJava Action1 to FirstInviteCodeActivity.handleInviteCode,
 * cast to BaseResponse. The create factory is the only way to build one, and it binds the target
 * activity.
 */
package com.fenterel.totoro.activity.invite;

import com.fenterel.totoro.data.net.model.BaseResponse;

import rx.functions.Action1;

final class FirstInviteCodeAction implements Action1 {
  private final FirstInviteCodeActivity activity;

  private FirstInviteCodeAction(FirstInviteCodeActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(FirstInviteCodeActivity activity) {
    return new FirstInviteCodeAction(activity);
  }

  @Override
  public void call(Object response) {
    activity.handleInviteCode(((BaseResponse) response));
  }
}

/*
 * Forwards each value emitted to this RxJava Action1 to InviteCodeActivity.handleInviteCode after
 * casting it to BaseResponse, so any other value type fails with ClassCastException.
 */
package com.fenterel.totoro.activity.invite;

import com.fenterel.totoro.data.net.model.BaseResponse;

import rx.functions.Action1;

final class InviteCodeAction implements Action1 {
  private final InviteCodeActivity activity;

  private InviteCodeAction(InviteCodeActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(InviteCodeActivity activity) {
    return new InviteCodeAction(activity);
  }

  @Override
  public void call(Object response) {
    activity.handleInviteCode(((BaseResponse) response));
  }
}

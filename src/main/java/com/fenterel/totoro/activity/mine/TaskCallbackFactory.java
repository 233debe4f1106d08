/*
 * Binds an InviteFriendActivity together with a fixed index. Each emitted BaseResponse goes to
 * onTasksLoaded along with that index, so several subscriptions can share one handler and still be
 * told apart.
 */
package com.fenterel.totoro.activity.mine;

import com.fenterel.totoro.data.net.model.BaseResponse;

import rx.functions.Action1;

final class TaskCallbackFactory implements Action1 {

  private final InviteFriendActivity activity;

  /**
   * The index is captured at creation and passed unchanged on every call.
   */
  private final int index;

  private TaskCallbackFactory(InviteFriendActivity activity, int index) {
    this.activity = activity;
    this.index = index;
  }

  public static Action1 create(InviteFriendActivity activity, int index) {
    return new TaskCallbackFactory(activity, index);
  }

  @Override public void call(Object response) {
    activity.onTasksLoaded(index, (BaseResponse) response);
  }
}

/*
 * Rx callback that hands each emitted value, cast to BaseResponse, to the bound activity's
 * handleTaskResponse. A value of another type throws ClassCastException.
 */
package com.fenterel.totoro.fragment.agent;

import com.fenterel.totoro.data.net.model.BaseResponse;

import rx.functions.Action1;

final class BaseResponseAction implements Action1 {
  private final TaskDetailActivity activity;

  private BaseResponseAction(final TaskDetailActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(final TaskDetailActivity activity) {
    return new BaseResponseAction(activity);
  }

  @Override
  public void call(final Object base) {
      this.activity.handleTaskResponse((BaseResponse) base);
  }
}

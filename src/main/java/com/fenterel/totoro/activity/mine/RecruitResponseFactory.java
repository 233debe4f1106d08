/*
 * Binds a RecruitActivity together with a fixed index. On each emitted BaseResponse it calls
 * onIncomeLoaded with that index, so several subscriptions can share one handler and still be told
 * apart.
 */
package com.fenterel.totoro.activity.mine;

import com.fenterel.totoro.data.net.model.BaseResponse;

import rx.functions.Action1;

final class RecruitResponseFactory implements Action1 {

  private final RecruitActivity activity;

  /**
   * The index is captured at creation and passed unchanged on every call.
   */
  private final int index;

  private RecruitResponseFactory(RecruitActivity activity, int index) {
    this.activity = activity;
    this.index = index;
  }

  public static Action1 create(RecruitActivity activity, int index) {
    return new RecruitResponseFactory(activity, index);
  }

  @Override public void call(Object response) {
    activity.onIncomeLoaded(index, (BaseResponse) response);
  }
}

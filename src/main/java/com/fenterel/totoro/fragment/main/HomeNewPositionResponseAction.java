/*
 * An RxJava Action1 that remembers a fragment and a tab position, so a response arriving later is
 * delivered along with the position it was requested for.
 */
package com.fenterel.totoro.fragment.main;

import com.fenterel.totoro.data.net.model.BaseResponse;

import rx.functions.Action1;

final class HomeNewPositionResponseAction implements Action1 {
  private final HomeNewFragment fragment;

  private final int position;

  private HomeNewPositionResponseAction(HomeNewFragment fragment, int position) {
    this.fragment = fragment;
    this.position = position;
  }

  public static Action1 create(HomeNewFragment fragment, int position) {
    return new HomeNewPositionResponseAction(fragment, position);
  }

  @Override
  public void call(Object response) {
    // Each emission is cast to BaseResponse and passed with the captured position to
    // onIndicatorTasks.
    fragment.onIndicatorTasks(position, (BaseResponse) response);
  }
}

/*
 * Binds a GiveDetailsActivity and passes each emitted BaseResponse to its onDetailsLoaded method.
 */
package com.fenterel.totoro.activity.mine;

import com.fenterel.totoro.data.net.model.BaseResponse;

import rx.functions.Action1;

final class GiveDetailsResponseAction implements Action1 {

  private final GiveDetailsActivity activity;

  private GiveDetailsResponseAction(GiveDetailsActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(GiveDetailsActivity activity) {
    return new GiveDetailsResponseAction(activity);
  }

  /**
   * The cast is unchecked, so a value that is not a BaseResponse throws ClassCastException before
   * it reaches the activity.
   */
  @Override public void call(Object response) {
    activity.onDetailsLoaded((BaseResponse) response);
  }
}

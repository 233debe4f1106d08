/*
 * Rx Action1 callback that keeps the BaseResponse captured at creation and, when a second response
 * is emitted, passes both to the activity's onSignShareResult.
 */
package com.fenterel.totoro.activity.area;

import com.fenterel.totoro.data.net.model.BaseResponse;

import rx.functions.Action1;

final class CheckInResponseAction
  implements Action1
{
  private final CheckInCoinActivity activity;
  private final BaseResponse response;
  
  private CheckInResponseAction(CheckInCoinActivity activity, BaseResponse response)
  {
    this.activity = activity;
    this.response = response;
  }
  
  public static Action1 create(CheckInCoinActivity activity, BaseResponse response)
  {
    return new CheckInResponseAction(activity, response);
  }
  
  @Override
  public void call(Object shareResponse)
  {
    // Order matters: the captured response goes first and the emitted share response second.
    this.activity.onSignShareResult(this.response, (BaseResponse)shareResponse);
  }
}

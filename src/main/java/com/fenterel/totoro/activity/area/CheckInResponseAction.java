package com.fenterel.totoro.activity.area;

import com.fenterel.totoro.data.net.model.BaseResponse;

import rx.functions.Action1;

/**
 * Holds one BaseResponse from creation and forwards it together with a second, emitted
 * BaseResponse.
 */
final class CheckInResponseAction
  implements Action1
{
  private final CheckInCoinActivity activity;
  private final BaseResponse response;
  
  private CheckInResponseAction(CheckInCoinActivity paramCheckInCoinActivity, BaseResponse paramBaseResponse)
  {
    this.activity = paramCheckInCoinActivity;
    this.response = paramBaseResponse;
  }
  
  public static Action1 create(CheckInCoinActivity paramCheckInCoinActivity, BaseResponse paramBaseResponse)
  {
    return new CheckInResponseAction(paramCheckInCoinActivity, paramBaseResponse);
  }
  
  @Override
  public void call(Object paramObject)
  {
    // The captured response comes first and the emitted one second; both must be BaseResponse or
    // the cast fails.
    this.activity.onSignShareResult(this.response, (BaseResponse)paramObject);
  }
}

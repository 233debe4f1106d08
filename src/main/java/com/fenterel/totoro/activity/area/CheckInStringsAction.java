package com.fenterel.totoro.activity.area;

import com.fenterel.totoro.data.net.model.BaseResponse;

import rx.functions.Action1;

/**
 * Keeps two strings fixed at creation and passes them, together with the emitted BaseResponse, to
 * CheckInCoinActivity.
 */
final class CheckInStringsAction
  implements Action1
{
  private final CheckInCoinActivity activity;
  private final String firstText;
  private final String secondText;
  
  private CheckInStringsAction(CheckInCoinActivity paramCheckInCoinActivity, String paramString1, String paramString2)
  {
    this.activity = paramCheckInCoinActivity;
    this.firstText = paramString1;
    this.secondText = paramString2;
  }
  
  public static Action1 create(CheckInCoinActivity paramCheckInCoinActivity, String paramString1, String paramString2)
  {
    return new CheckInStringsAction(paramCheckInCoinActivity, paramString1, paramString2);
  }
  
  @Override
  public void call(Object paramObject)
  {
    // The argument order is firstText, then secondText, then the response; swapping the strings
    // changes what the activity receives.
    this.activity.onSignResult(this.firstText, this.secondText, (BaseResponse)paramObject);
  }
}

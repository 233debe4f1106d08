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
  private final String sign;
  private final String treasure;
  
  private CheckInStringsAction(CheckInCoinActivity activity, String sign, String treasure)
  {
    this.activity = activity;
    this.sign = sign;
    this.treasure = treasure;
  }
  
  public static Action1 create(CheckInCoinActivity activity, String sign, String treasure)
  {
    return new CheckInStringsAction(activity, sign, treasure);
  }
  
  @Override
  public void call(Object response)
  {
    // The argument order is sign, then treasure, then the response; swapping the strings
    // changes what the activity receives.
    this.activity.onSignResult(this.sign, this.treasure, (BaseResponse)response);
  }
}

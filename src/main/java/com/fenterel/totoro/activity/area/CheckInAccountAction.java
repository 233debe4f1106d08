/*
 * Adapts an Rx Action1 callback to the check-in activity by casting each emitted value to
 * AccountInfo and passing it to showAccountAmount.
 */
package com.fenterel.totoro.activity.area;

import com.fenterel.totoro.data.net.model.AccountInfo;

import rx.functions.Action1;

final class CheckInAccountAction
  implements Action1
{
  private final CheckInCoinActivity activity;
  
  private CheckInAccountAction(CheckInCoinActivity activity)
  {
    this.activity = activity;
  }
  
  public static Action1 create(CheckInCoinActivity activity)
  {
    return new CheckInAccountAction(activity);
  }
  
  @Override
  public void call(Object result)
  {
    // A value of any other type fails here with a ClassCastException.
    this.activity.showAccountAmount((AccountInfo)result);
  }
}

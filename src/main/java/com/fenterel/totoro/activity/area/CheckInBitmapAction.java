package com.fenterel.totoro.activity.area;

import android.graphics.Bitmap;

import com.fenterel.totoro.data.net.model.SignShare;

import rx.functions.Action1;

/**
 * Pairs the SignShare captured at creation with the emitted Bitmap and forwards both to
 * CheckInCoinActivity.
 */
final class CheckInBitmapAction
  implements Action1
{
  private final CheckInCoinActivity activity;
  private final SignShare share;
  
  private CheckInBitmapAction(CheckInCoinActivity paramCheckInCoinActivity, SignShare paramSignShare)
  {
    this.activity = paramCheckInCoinActivity;
    this.share = paramSignShare;
  }
  
  public static Action1 create(CheckInCoinActivity paramCheckInCoinActivity, SignShare paramSignShare)
  {
    return new CheckInBitmapAction(paramCheckInCoinActivity, paramSignShare);
  }
  
  @Override
  public void call(Object paramObject)
  {
    // A non-Bitmap item fails this cast at runtime because Action1 is used as a raw type.
    this.activity.drawSharePoster(this.share, (Bitmap)paramObject);
  }
}

/*
 * Rx Action1 callback that pairs a SignShare captured at creation with each emitted Bitmap and
 * hands both to the activity's drawSharePoster.
 */
package com.fenterel.totoro.activity.area;

import android.graphics.Bitmap;

import com.fenterel.totoro.data.net.model.SignShare;

import rx.functions.Action1;

final class CheckInBitmapAction
  implements Action1
{
  private final CheckInCoinActivity activity;
  private final SignShare share;
  
  private CheckInBitmapAction(CheckInCoinActivity activity, SignShare share)
  {
    this.activity = activity;
    this.share = share;
  }
  
  public static Action1 create(CheckInCoinActivity activity, SignShare share)
  {
    return new CheckInBitmapAction(activity, share);
  }
  
  @Override
  public void call(Object bitmap)
  {
    // The share is fixed per instance, so every bitmap this action receives is drawn with the same
    // SignShare.
    this.activity.drawSharePoster(this.share, (Bitmap)bitmap);
  }
}

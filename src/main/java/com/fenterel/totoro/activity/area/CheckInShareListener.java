/*
 * Dialog option listener that remembers one SignShare and, on each click, forwards that share
 * together with the clicked CustomDialog to the activity's onShareOptionClick.
 */
package com.fenterel.totoro.activity.area;

import com.fenterel.totoro.data.net.model.SignShare;
import com.fenterel.totoro.ui.widget.CustomDialog;

final class CheckInShareListener
  implements CustomDialog.CustomDialogOptionListener
{
  private final CheckInCoinActivity activity;
  private final SignShare share;
  
  private CheckInShareListener(CheckInCoinActivity activity, SignShare share)
  {
    this.activity = activity;
    this.share = share;
  }
  
  public static CustomDialog.CustomDialogOptionListener create(CheckInCoinActivity activity, SignShare share)
  {
    return new CheckInShareListener(activity, share);
  }
  
  @Override
  public void onOptionClick(CustomDialog dialog)
  {
    // Each click uses the SignShare fixed at creation; the listener keeps no other state.
    this.activity.onShareOptionClick(this.share, dialog);
  }
}

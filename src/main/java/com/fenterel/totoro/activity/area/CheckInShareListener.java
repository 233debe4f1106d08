package com.fenterel.totoro.activity.area;

import com.fenterel.totoro.data.net.model.SignShare;
import com.fenterel.totoro.ui.widget.CustomDialog;

/**
 * Dialog option listener that hands the SignShare it captured at creation, together with the
 * clicked dialog, to CheckInCoinActivity.
 */
final class CheckInShareListener
  implements CustomDialog.CustomDialogOptionListener
{
  private final CheckInCoinActivity activity;
  private final SignShare share;
  
  private CheckInShareListener(CheckInCoinActivity paramCheckInCoinActivity, SignShare paramSignShare)
  {
    this.activity = paramCheckInCoinActivity;
    this.share = paramSignShare;
  }
  
  public static CustomDialog.CustomDialogOptionListener create(CheckInCoinActivity paramCheckInCoinActivity, SignShare paramSignShare)
  {
    return new CheckInShareListener(paramCheckInCoinActivity, paramSignShare);
  }
  
  @Override
  public void onOptionClick(CustomDialog paramCustomDialog)
  {
    // The same share instance is passed on every click, even if the activity's data changes after
    // the dialog opens.
    this.activity.onShareOptionClick(this.share, paramCustomDialog);
  }
}

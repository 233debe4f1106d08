package com.fenterel.totoro.activity.guild;

import com.fenterel.totoro.ui.widget.ConfirmDialog;

final class GuildDetailDialogAction implements ConfirmDialog.OnOptionClickListener {
  private final GuildDetailActivity activity;

  private GuildDetailDialogAction(GuildDetailActivity activity) {
    this.activity = activity;
  }

  public static ConfirmDialog.OnOptionClickListener create(GuildDetailActivity activity) {
    return new GuildDetailDialogAction(activity);
  }

  @Override
  public void onClick(ConfirmDialog p) {
    // Passes the clicked dialog on to GuildDetailActivity, which holds the handling logic.
    activity.quitGuild(p);
  }
}

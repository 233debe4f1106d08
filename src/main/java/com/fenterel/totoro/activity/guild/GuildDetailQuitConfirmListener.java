/*
 * ConfirmDialog option listener that sends each click to GuildDetailActivity's quitGuild. It is
 * built only through the static create and holds nothing but the activity.
 */
package com.fenterel.totoro.activity.guild;

import com.fenterel.totoro.ui.widget.ConfirmDialog;

final class GuildDetailQuitConfirmListener implements ConfirmDialog.OnOptionClickListener {
  private final GuildDetailActivity activity;

  private GuildDetailQuitConfirmListener(GuildDetailActivity activity) {
    this.activity = activity;
  }

  /**
   * The constructor is private, so this factory is the only way to get an instance.
   */
  public static ConfirmDialog.OnOptionClickListener create(GuildDetailActivity activity) {
    return new GuildDetailQuitConfirmListener(activity);
  }

  @Override
  public void onClick(ConfirmDialog dialog) {
    // Passes the clicked dialog on to GuildDetailActivity, which holds the handling logic.
    activity.quitGuild(dialog);
  }
}

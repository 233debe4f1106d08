/*
 * Rx action for the guild detail quit control that sends every emission to the activity's
 * confirmQuit; the emitted object itself is never read.
 */
package com.fenterel.totoro.activity.guild;

import android.view.View;

import rx.functions.Action1;

final class GuildDetailQuitClickAction implements Action1 {
  private final GuildDetailActivity activity;

  private GuildDetailQuitClickAction(GuildDetailActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(GuildDetailActivity activity) {
    return new GuildDetailQuitClickAction(activity);
  }

  @Override
  public void call(Object view) {
    // The quit button: GuildDetailActivity asks for confirmation first.
    activity.confirmQuit();
  }
}

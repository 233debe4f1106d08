package com.fenterel.totoro.activity.guild;

import android.view.View;

import rx.functions.Action1;

final class GuildDetailClickAction implements Action1 {
  private final GuildDetailActivity activity;

  private GuildDetailClickAction(GuildDetailActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(GuildDetailActivity activity) {
    return new GuildDetailClickAction(activity);
  }

  @Override
  public void call(Object p) {
    // The quit button: GuildDetailActivity asks for confirmation first.
    activity.confirmQuit();
  }
}

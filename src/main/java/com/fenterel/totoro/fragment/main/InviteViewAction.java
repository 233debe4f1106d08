package com.fenterel.totoro.fragment.main;

import android.view.View;

import rx.functions.Action1;

/**
 * Passes each emitted item, cast to View, to InviteFragment's accessor.
 */
final class InviteViewAction implements Action1 {
  private final InviteFragment fragment;

  private InviteViewAction(InviteFragment fragment) {
    this.fragment = fragment;
  }

  public static Action1 create(InviteFragment fragment) {
    return new InviteViewAction(fragment);
  }

  @Override
  public void call(Object view) {
    InviteFragment.access$4900(fragment, (View) view);
  }
}

package com.fenterel.totoro.fragment.main;

import android.view.View;

import rx.functions.Action1;

/**
 * Click on the invite pop-up's background: hides the pop-up (InviteFragment.hidePop).
 */
final class InviteHidePopAction implements Action1 {
  private final InviteFragment fragment;

  private InviteHidePopAction(InviteFragment fragment) {
    this.fragment = fragment;
  }

  public static Action1 create(InviteFragment fragment) {
    return new InviteHidePopAction(fragment);
  }

  @Override
  public void call(Object view) {
    fragment.hidePop();
  }
}

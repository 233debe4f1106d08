/*
 * An RxJava Action1 bound at creation to one EarnCoinsFragment, used as a subscriber callback for
 * account data.
 */
package com.fenterel.totoro.fragment.main;

import com.fenterel.totoro.data.net.model.AccountInfo;

import rx.functions.Action1;

/**
 * Passes an AccountInfo emission to EarnCoinsFragment.showIntegral; any other type throws
 * ClassCastException.
 */
final class EarnCoinsAccountAction implements Action1 {
  private final EarnCoinsFragment fragment;

  private EarnCoinsAccountAction(EarnCoinsFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * The constructor is private, so this factory is the only way to build the action; each call
   * returns a new instance typed as a plain Action1.
   */
  public static Action1 create(EarnCoinsFragment fragment) {
    return new EarnCoinsAccountAction(fragment);
  }

  @Override
  public void call(Object accountInfo) {
    fragment.showIntegral((AccountInfo) accountInfo);
  }
}

package com.fenterel.totoro.fragment.main;

import com.fenterel.totoro.data.net.model.BaseResponse;

import rx.functions.Action1;

/**
 * Holds the sign flag fixed at creation and forwards it with each response to
 * EarnCoinsFragment.onSignResult.
 */
final class EarnCoinsTextResponseAction implements Action1 {
  private final EarnCoinsFragment fragment;

  private final String text;

  private EarnCoinsTextResponseAction(EarnCoinsFragment fragment, String text) {
    this.fragment = fragment;
    this.text = text;
  }

  public static Action1 create(EarnCoinsFragment fragment, String text) {
    return new EarnCoinsTextResponseAction(fragment, text);
  }

  @Override
  public void call(Object response) {
    fragment.onSignResult(text, (BaseResponse) response);
  }
}

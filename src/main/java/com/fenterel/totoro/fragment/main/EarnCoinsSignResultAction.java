package com.fenterel.totoro.fragment.main;

import com.fenterel.totoro.data.net.model.BaseResponse;

import rx.functions.Action1;

/**
 * Holds the sign flag fixed at creation and forwards it with each response to
 * EarnCoinsFragment.onSignResult.
 */
final class EarnCoinsSignResultAction implements Action1 {
  private final EarnCoinsFragment fragment;

  private final String sign;

  private EarnCoinsSignResultAction(EarnCoinsFragment fragment, String sign) {
    this.fragment = fragment;
    this.sign = sign;
  }

  public static Action1 create(EarnCoinsFragment fragment, String sign) {
    return new EarnCoinsSignResultAction(fragment, sign);
  }

  @Override
  public void call(Object response) {
    fragment.onSignResult(sign, (BaseResponse) response);
  }
}

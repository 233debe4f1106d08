/*
 * An RxJava subscriber callback bound to a single InviteFragment, built through a private
 * constructor and a factory that returns it as a plain Action1.
 */
package com.fenterel.totoro.fragment.main;

import com.fenterel.totoro.data.net.model.BaseResponse;

import rx.functions.Action1;

/**
 * Passes each emitted response, cast to BaseResponse, to InviteFragment.showInvitePop.
 */
final class InviteResponseAction implements Action1 {
  private final InviteFragment fragment;

  private InviteResponseAction(InviteFragment fragment) {
    this.fragment = fragment;
  }

  public static Action1 create(InviteFragment fragment) {
    return new InviteResponseAction(fragment);
  }

  @Override
  public void call(Object response) {
    // Any emission that is not a BaseResponse throws ClassCastException.
    fragment.showInvitePop((BaseResponse) response);
  }
}

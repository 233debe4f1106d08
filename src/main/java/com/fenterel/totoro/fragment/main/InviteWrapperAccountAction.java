/*
 * An RxJava Action1 that captures an InviteFragment, a poster data wrapper and an account. On each
 * emission it asks the fragment to generate posters for that wrapper, using the id of the emitted
 * account.
 */
package com.fenterel.totoro.fragment.main;

import com.fenterel.totoro.data.net.model.AccountInfo;

import rx.functions.Action1;

final class InviteWrapperAccountAction implements Action1 {
  private final InviteFragment fragment;

  private final InviteFragment.PosterDataWrapper wrapper;

  private final AccountInfo info;

  private InviteWrapperAccountAction(InviteFragment fragment,
      InviteFragment.PosterDataWrapper wrapper, AccountInfo info) {
    this.fragment = fragment;
    this.wrapper = wrapper;
    this.info = info;
  }

  /**
   * This factory is the only way to build the action, because the constructor is private; it
   * returns a new instance each call.
   */
  public static Action1 create(InviteFragment fragment, InviteFragment.PosterDataWrapper wrapper,
      AccountInfo info) {
    return new InviteWrapperAccountAction(fragment, wrapper, info);
  }

  @Override
  public void call(Object accountInfo) {
    // info is the cached account, which is null on this path; the fetched one gives the id.
    fragment.generatePosters(wrapper, ((AccountInfo) accountInfo).id);
  }
}

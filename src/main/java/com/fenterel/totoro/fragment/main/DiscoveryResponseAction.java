/*
 * An RxJava callback that holds one fragment reference and forwards each emitted value to it.
 */
package com.fenterel.totoro.fragment.main;

import com.fenterel.totoro.data.net.model.BaseResponse;

import rx.functions.Action1;

/**
 * Passes the config response to DiscoveryFragment.loadDiscoverPage.
 */
final class DiscoveryResponseAction implements Action1 {
  private final DiscoveryFragment fragment;

  private DiscoveryResponseAction(DiscoveryFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * The constructor is private, so this factory is the only way in; it returns a new instance each
   * call, typed as a plain Action1.
   */
  public static Action1 create(DiscoveryFragment fragment) {
    return new DiscoveryResponseAction(fragment);
  }

  @Override
  public void call(Object response) {
    // An emission that is not a BaseResponse throws ClassCastException here.
    fragment.loadDiscoverPage((BaseResponse) response);
  }
}

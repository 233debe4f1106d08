/*
 * Adapts a BdVideoListFragment into an Rx Action1, so a subscription can hand each response
 * straight to that fragment.
 */
package com.fenterel.totoro.fragment.content;

import rx.functions.Action1;

/**
 * Forwards each emitted item to the fragment's onDataLoaded. The item is cast to BaseResponse, so
 * any other type fails with ClassCastException.
 */
final class BdVideoListFragmentResponseAction implements Action1 {
  /**
   * The callback holds a strong reference to this fragment for as long as it lives, and it never
   * checks whether the fragment still has its views.
   */
  private final BdVideoListFragment fragment;

  private BdVideoListFragmentResponseAction(BdVideoListFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Returns a new callback on every call. Each instance is bound to the given fragment only.
   */
  public static Action1 create(BdVideoListFragment fragment) {
    return new BdVideoListFragmentResponseAction(fragment);
  }

  @Override public void call(java.lang.Object o) {
    fragment.onDataLoaded((com.fenterel.totoro.data.net.model.BaseResponse) o);
  }
}

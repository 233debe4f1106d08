package com.fenterel.totoro.fragment.content;

import rx.functions.Action1;

/**
 * Forwards each emitted item to NewsListFragment.onNewsListLoaded. Items that are not a
 * BaseResponse throw ClassCastException.
 */
final class NewsListFragmentResponseAction implements Action1 {
  private final NewsListFragment fragment;

  private NewsListFragmentResponseAction(NewsListFragment fragment) {
    this.fragment = fragment;
  }

  public static Action1 create(NewsListFragment fragment) {
    return new NewsListFragmentResponseAction(fragment);
  }

  @Override public void call(java.lang.Object o) {
    NewsListFragment.onNewsListLoaded(fragment, (com.fenterel.totoro.data.net.model.BaseResponse) o);
  }
}

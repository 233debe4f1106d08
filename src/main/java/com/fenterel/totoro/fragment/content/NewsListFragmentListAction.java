package com.fenterel.totoro.fragment.content;

import rx.functions.Action1;

/**
 * Forwards each emitted item to the List overload of onDataLoaded, not the BaseResponse one.
 */
final class NewsListFragmentListAction implements Action1 {
  private final NewsListFragment fragment;

  private NewsListFragmentListAction(NewsListFragment fragment) {
    this.fragment = fragment;
  }

  public static Action1 create(NewsListFragment fragment) {
    return new NewsListFragmentListAction(fragment);
  }

  @Override public void call(java.lang.Object o) {
    NewsListFragment.onFeedAdsLoaded(fragment, (java.util.List) o);
  }
}

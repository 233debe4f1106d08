package com.fenterel.totoro.fragment.content;

import rx.functions.Action1;

/**
 * Forwards each emitted list of feed ads to NewsListFragment.onFeedAdsLoaded; an item that is not
 * a List throws ClassCastException.
 */
final class NewsListFragmentFeedAdsAction implements Action1 {
  private final NewsListFragment fragment;

  private NewsListFragmentFeedAdsAction(NewsListFragment fragment) {
    this.fragment = fragment;
  }

  public static Action1 create(NewsListFragment fragment) {
    return new NewsListFragmentFeedAdsAction(fragment);
  }

  @Override public void call(java.lang.Object o) {
    NewsListFragment.onFeedAdsLoaded(fragment, (java.util.List) o);
  }
}

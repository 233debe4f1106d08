package com.fenterel.totoro.fragment.content;

import rx.Observable;

/**
 * Subscription source: each subscriber is handed to NewsListFragment.requestFeedAds, which decides
 * what gets emitted.
 */
final class NewsListFragmentSubscribeAction implements Observable.OnSubscribe {
  private final NewsListFragment fragment;

  private NewsListFragmentSubscribeAction(NewsListFragment fragment) {
    this.fragment = fragment;
  }

  public static Observable.OnSubscribe create(NewsListFragment fragment) {
    return new NewsListFragmentSubscribeAction(fragment);
  }

  @Override public void call(java.lang.Object o) {
    NewsListFragment.requestFeedAds(fragment, (rx.Subscriber) o);
  }
}

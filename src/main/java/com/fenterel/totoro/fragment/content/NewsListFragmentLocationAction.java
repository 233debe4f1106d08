package com.fenterel.totoro.fragment.content;

import com.baidu.location.BDLocation;

import rx.functions.Action1;

/**
 * Captures the page number and location when it is created. A later TTNewsList result is then
 * matched to that request's page and location.
 */
final class NewsListFragmentLocationAction implements Action1 {
  private final NewsListFragment fragment;

  private final int page;

  private final BDLocation location;

  private NewsListFragmentLocationAction(NewsListFragment fragment, int page, BDLocation location) {
    this.fragment = fragment;
    this.page = page;
    this.location = location;
  }

  public static Action1 create(NewsListFragment fragment, int page, BDLocation location) {
    return new NewsListFragmentLocationAction(fragment, page, location);
  }

  @Override public void call(java.lang.Object o) {
    // The emitted item must be a TTNewsList; page and location come from create.
    NewsListFragment.onTtNewsLoaded(fragment, page, location, (com.fenterel.totoro.data.net.model.news.TTNewsList) o);
  }
}

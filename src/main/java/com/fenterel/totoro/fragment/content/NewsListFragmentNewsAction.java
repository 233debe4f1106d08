package com.fenterel.totoro.fragment.content;

import com.baidu.location.BDLocation;

import rx.functions.Action1;

/**
 * Captures the load mode (0 refresh, 1 load more, 2 initial load) and location when it is
 * created. A later TTNewsList result is then matched to that request's mode and location.
 */
final class NewsListFragmentNewsAction implements Action1 {
  private final NewsListFragment fragment;

  private final int mode;

  private final BDLocation location;

  private NewsListFragmentNewsAction(NewsListFragment fragment, int mode, BDLocation location) {
    this.fragment = fragment;
    this.mode = mode;
    this.location = location;
  }

  public static Action1 create(NewsListFragment fragment, int mode, BDLocation location) {
    return new NewsListFragmentNewsAction(fragment, mode, location);
  }

  @Override public void call(java.lang.Object o) {
    // The emitted item must be a TTNewsList; mode and location come from create.
    NewsListFragment.onTtNewsLoaded(fragment, mode, location, (com.fenterel.totoro.data.net.model.news.TTNewsList) o);
  }
}

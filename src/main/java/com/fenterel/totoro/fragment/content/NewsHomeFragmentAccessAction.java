/*
 * RxJava Action1 that stores a NewsHomeFragment, a token and a start and end time when create is
 * called. It then forwards each emitted AccessDevice to onAccess along with those stored values.
 */
package com.fenterel.totoro.fragment.content;

import rx.functions.Action1;

final class NewsHomeFragmentAccessAction implements Action1 {
  private final NewsHomeFragment fragment;

  private final String token;

  private final long startTime;

  private final long endTime;

  private NewsHomeFragmentAccessAction(NewsHomeFragment fragment, String token, long startTime,
      long endTime) {
    this.fragment = fragment;
    this.token = token;
    this.startTime = startTime;
    this.endTime = endTime;
  }

  public static Action1 create(NewsHomeFragment fragment, String token, long startTime,
      long endTime) {
    return new NewsHomeFragmentAccessAction(fragment, token, startTime, endTime);
  }

  @Override public void call(java.lang.Object o) {
    // The stored token and time range are reused unchanged for every emission, and an emitted item
    // that is not an AccessDevice throws ClassCastException.
    fragment.onAccess(token, startTime, endTime, (com.fenterel.totoro.data.net.model.news.AccessDevice) o);
  }
}

/*
 * RxJava Action1 that stores a NewsFragment, a token and a timestamp when create is called. It
 * then hands each emitted AccessDevice, together with those stored values, to onAccess.
 */
package com.fenterel.totoro.fragment.content;

import rx.functions.Action1;

final class NewsFragmentAccessAction implements Action1 {
  private final NewsFragment fragment;

  private final String token;

  private final long timestamp;

  private NewsFragmentAccessAction(NewsFragment fragment, String token, long timestamp) {
    this.fragment = fragment;
    this.token = token;
    this.timestamp = timestamp;
  }

  public static Action1 create(NewsFragment fragment, String token, long timestamp) {
    return new NewsFragmentAccessAction(fragment, token, timestamp);
  }

  @Override public void call(java.lang.Object o) {
    // The token and timestamp are fixed at creation, so every emission reuses the same pair, and
    // an item that is not an AccessDevice fails the cast.
    fragment.onAccess(token, timestamp, (com.fenterel.totoro.data.net.model.news.AccessDevice) o);
  }
}

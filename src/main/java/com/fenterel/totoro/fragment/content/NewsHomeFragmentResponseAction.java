/*
 * RxJava Action1 bound to one NewsHomeFragment that passes each emitted item, cast to
 * BaseResponse, to onDataLoaded, so an item of any other type throws ClassCastException.
 */
package com.fenterel.totoro.fragment.content;

import rx.functions.Action1;

final class NewsHomeFragmentResponseAction implements Action1 {
  private final NewsHomeFragment fragment;

  private NewsHomeFragmentResponseAction(NewsHomeFragment fragment) {
    this.fragment = fragment;
  }

  public static Action1 create(NewsHomeFragment fragment) {
    return new NewsHomeFragmentResponseAction(fragment);
  }

  @Override public void call(java.lang.Object o) {
    fragment.onDataLoaded((com.fenterel.totoro.data.net.model.BaseResponse) o);
  }
}

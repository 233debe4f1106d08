package com.fenterel.totoro.fragment.content;

import rx.functions.Action1;

/**
 * Forwards each emitted item to VideoFragment.onMovieLoaded. The item is cast to BaseResponse, so
 * any other type fails with ClassCastException.
 */
final class VideoFragmentResponseAction implements Action1 {
  private final VideoFragment fragment;

  private VideoFragmentResponseAction(VideoFragment fragment) {
    this.fragment = fragment;
  }

  public static Action1 create(VideoFragment fragment) {
    return new VideoFragmentResponseAction(fragment);
  }

  @Override public void call(java.lang.Object o) {
    VideoFragment.onMovieLoaded(fragment, (com.fenterel.totoro.data.net.model.BaseResponse) o);
  }
}

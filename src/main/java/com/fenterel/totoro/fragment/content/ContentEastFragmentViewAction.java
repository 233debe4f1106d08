package com.fenterel.totoro.fragment.content;

import rx.functions.Action1;

/**
 * Passes each emitted View to the fragment's onNeedHide. Items that are not Views throw
 * ClassCastException.
 */
final class ContentEastFragmentViewAction implements Action1 {
  private final ContentEastFragment fragment;

  private ContentEastFragmentViewAction(ContentEastFragment fragment) {
    this.fragment = fragment;
  }

  public static Action1 create(ContentEastFragment fragment) {
    return new ContentEastFragmentViewAction(fragment);
  }

  @Override public void call(java.lang.Object o) {
    fragment.onNeedHide((android.view.View) o);
  }
}

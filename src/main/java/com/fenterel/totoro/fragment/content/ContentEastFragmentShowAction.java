/*
 * RxJava Action1 bound to one ContentEastFragment that passes each emitted item, cast to View, to
 * onShowTopBar, so an item that is not a View throws ClassCastException.
 */
package com.fenterel.totoro.fragment.content;

import rx.functions.Action1;

final class ContentEastFragmentShowAction implements Action1 {
  private final ContentEastFragment fragment;

  private ContentEastFragmentShowAction(ContentEastFragment fragment) {
    this.fragment = fragment;
  }

  public static Action1 create(ContentEastFragment fragment) {
    return new ContentEastFragmentShowAction(fragment);
  }

  @Override public void call(java.lang.Object o) {
    fragment.onShowTopBar((android.view.View) o);
  }
}

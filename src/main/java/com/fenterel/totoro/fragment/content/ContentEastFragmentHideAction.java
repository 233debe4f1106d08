/*
 * RxJava Action1 bound to one ContentEastFragment that passes each emitted item, cast to View, to
 * onHideTopBar, so an item that is not a View throws ClassCastException.
 */
package com.fenterel.totoro.fragment.content;

import rx.functions.Action1;

final class ContentEastFragmentHideAction implements Action1 {
  private final ContentEastFragment fragment;

  private ContentEastFragmentHideAction(ContentEastFragment fragment) {
    this.fragment = fragment;
  }

  public static Action1 create(ContentEastFragment fragment) {
    return new ContentEastFragmentHideAction(fragment);
  }

  @Override public void call(java.lang.Object o) {
    fragment.onHideTopBar((android.view.View) o);
  }
}

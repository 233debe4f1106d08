/*
 * Lets a click stream from ClickBinder close the double-reward banner of a ContentEastFragment.
 * setUp binds it only when the banner view exists.
 */
package com.fenterel.totoro.fragment.content;

import rx.functions.Action1;

/**
 * Passes each emitted View to the fragment's hideDoubleIntegralBanner. Items that are not Views
 * throw ClassCastException.
 */
final class ContentEastFragmentHideBannerAction implements Action1 {
  /**
   * The callback holds the fragment strongly, so it should not outlive that fragment.
   */
  private final ContentEastFragment fragment;

  private ContentEastFragmentHideBannerAction(ContentEastFragment fragment) {
    this.fragment = fragment;
  }

  public static Action1 create(ContentEastFragment fragment) {
    return new ContentEastFragmentHideBannerAction(fragment);
  }

  @Override public void call(java.lang.Object o) {
    fragment.hideDoubleIntegralBanner((android.view.View) o);
  }
}

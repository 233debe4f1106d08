/*
 * Click handler that holds only its ShareDialog. Each click builds a new ShareMomentsClickAction
 * for that dialog and passes the clicked view to it.
 */
package com.fenterel.totoro.ui.widget;

import android.view.View;

import rx.functions.Action1;

/**
 * Click on the second share button (the second of the four share targets, in layout order): shares to
 * WeChat Moments like ShareMomentsClickAction.
 */
final class ShareMomentsForwarder implements Action1<View> {
  private final ShareDialog target;

  private ShareMomentsForwarder(ShareDialog target) {
    this.target = target;
  }

  /**
   * Because a fresh delegate is built per click, nothing is cached between clicks.
   */
  @Override
  public void call(View view) {
    ShareMomentsClickAction.of(target).call(view);
  }

  public static Action1<View> of(ShareDialog target) {
    return new ShareMomentsForwarder(target);
  }
}

/*
 * Click handler that holds only its ShareDialog. Each click builds a new ShareQqClickAction for
 * that dialog and passes the clicked view to it.
 */
package com.fenterel.totoro.ui.widget;

import android.view.View;

import rx.functions.Action1;

/**
 * Click on the third share button (the third of the four share targets, in layout order): shares to
 * QQ like ShareQqClickAction.
 */
final class ShareQqForwarder implements Action1<View> {
  private final ShareDialog target;

  private ShareQqForwarder(ShareDialog target) {
    this.target = target;
  }

  /**
   * A fresh delegate per click means nothing is kept between clicks.
   */
  @Override
  public void call(View view) {
    ShareQqClickAction.of(target).call(view);
  }

  public static Action1<View> of(ShareDialog target) {
    return new ShareQqForwarder(target);
  }
}

/*
 * Click handler that holds only its ShareDialog. Each click builds a new ShareQzoneClickAction for
 * that dialog and passes the clicked view to it.
 */
package com.fenterel.totoro.ui.widget;

import android.view.View;

import rx.functions.Action1;

/**
 * Click on the fourth share button (the fourth of the four share targets, in layout order): shares to
 * Qzone like ShareQzoneClickAction.
 */
final class ShareQzoneForwarder implements Action1<View> {
  private final ShareDialog target;

  private ShareQzoneForwarder(ShareDialog target) {
    this.target = target;
  }

  /**
   * A fresh delegate per click means nothing is kept from one click to the next.
   */
  @Override
  public void call(View view) {
    ShareQzoneClickAction.of(target).call(view);
  }

  public static Action1<View> of(ShareDialog target) {
    return new ShareQzoneForwarder(target);
  }
}

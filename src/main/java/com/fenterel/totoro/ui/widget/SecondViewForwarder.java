package com.fenterel.totoro.ui.widget;

import android.view.View;

import rx.functions.Action1;

/**
 * Adapts a click Action1 to the static ShareDialog second-view handler.
 */
final class SecondViewForwarder implements Action1<View> {
  private final ShareDialog target;

  private SecondViewForwarder(ShareDialog target) {
    this.target = target;
  }

  @Override
  public void call(View view) {
    ShareDialog.onSecondViewClick(target, view);
  }

  public static Action1<View> of(ShareDialog target) {
    return new SecondViewForwarder(target);
  }
}

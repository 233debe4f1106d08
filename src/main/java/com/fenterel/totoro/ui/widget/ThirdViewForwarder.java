package com.fenterel.totoro.ui.widget;

import android.view.View;

import rx.functions.Action1;

/**
 * Adapts a click Action1 to the static ShareDialog third-view handler.
 */
final class ThirdViewForwarder implements Action1<View> {
  private final ShareDialog target;

  private ThirdViewForwarder(ShareDialog target) {
    this.target = target;
  }

  @Override
  public void call(View view) {
    ShareDialog.onThirdViewClick(target, view);
  }

  public static Action1<View> of(ShareDialog target) {
    return new ThirdViewForwarder(target);
  }
}

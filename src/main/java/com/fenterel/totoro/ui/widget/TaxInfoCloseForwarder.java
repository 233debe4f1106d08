/*
 * RxJava Action1 that passes a close click to TaxInfoDialog.onCloseClick for its dialog, which
 * then dismisses it; instances come from of().
 */
package com.fenterel.totoro.ui.widget;

import android.view.View;

import rx.functions.Action1;

final class TaxInfoCloseForwarder implements Action1<View> {
  private final TaxInfoDialog target;

  private TaxInfoCloseForwarder(TaxInfoDialog target) {
    this.target = target;
  }

  @Override
  public void call(View view) {
    TaxInfoDialog.onCloseClick(target, view);
  }

  public static Action1<View> of(TaxInfoDialog target) {
    return new TaxInfoCloseForwarder(target);
  }
}

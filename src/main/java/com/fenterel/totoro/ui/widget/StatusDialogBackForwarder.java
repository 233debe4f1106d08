/*
 * Click listener that routes a back-view click to StatusDialog.onBackClick for the dialog it was
 * created for; instances are made through of().
 */
package com.fenterel.totoro.ui.widget;

import android.view.View;

final class StatusDialogBackForwarder implements View.OnClickListener {
  private final StatusDialog target;

  private StatusDialogBackForwarder(StatusDialog target) {
    this.target = target;
  }

  @Override
  public void onClick(View view) {
    StatusDialog.onBackClick(target, view);
  }

  public static View.OnClickListener of(StatusDialog target) {
    return new StatusDialogBackForwarder(target);
  }
}

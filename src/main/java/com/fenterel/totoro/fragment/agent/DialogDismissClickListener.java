package com.fenterel.totoro.fragment.agent;

import android.view.View;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * Negative button of the GPS prompt: only closes the dialog, so it holds no activity.
 */
final class DialogDismissClickListener implements View.OnClickListener {
  private final MaterialDialog dialog;

  private DialogDismissClickListener(final MaterialDialog dialog) {
    this.dialog = dialog;
  }

  public static View.OnClickListener create(final MaterialDialog dialog) {
    return new DialogDismissClickListener(dialog);
  }

  @Override
  public void onClick(final View view) {
    this.dialog.b();
  }
}

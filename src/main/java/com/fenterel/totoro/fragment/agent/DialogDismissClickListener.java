package com.fenterel.totoro.fragment.agent;

import android.view.View;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * Click listener that hands its dialog to the static dismissDialog helper.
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
    // Static call, so this listener holds no reference to any activity.
    TaskDetailActivity.dismissDialog(this.dialog, view);
  }
}

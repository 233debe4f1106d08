/*
 * Click listener that binds an activity and a dialog and, on click, asks the activity to open
 * location settings with that dialog. The clicked view is ignored, so one instance can serve any
 * button.
 */
package com.fenterel.totoro.fragment.agent;

import android.view.View;

import me.drakeet.materialdialog.MaterialDialog;

final class TaskDetailDialogClickListener implements View.OnClickListener {
  private final TaskDetailActivity activity;
  private final MaterialDialog dialog;

  private TaskDetailDialogClickListener(final TaskDetailActivity activity, final MaterialDialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  public static View.OnClickListener create(final TaskDetailActivity activity, final MaterialDialog dialog) {
    return new TaskDetailDialogClickListener(activity, dialog);
  }

  @Override
  public void onClick(final View view) {
    this.activity.openLocationSettings(this.dialog);
  }
}

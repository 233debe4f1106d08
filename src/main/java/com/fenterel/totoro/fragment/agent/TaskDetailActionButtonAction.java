/*
 * Builds click actions for the task detail screen's action button. Each action holds the activity
 * and forwards every emission to its onActionButtonClick.
 */
package com.fenterel.totoro.fragment.agent;

import android.view.View;

import rx.functions.Action1;

/**
 * Untyped Rx action: each click on the action button calls TaskDetailActivity.onActionButtonClick;
 * the emitted value is not used.
 */
final class TaskDetailActionButtonAction implements Action1 {
  private final TaskDetailActivity activity;

  private TaskDetailActionButtonAction(final TaskDetailActivity activity) {
    this.activity = activity;
  }

  /**
   * The private constructor leaves this factory as the only way to build an action. The raw
   * Action1 it returns fits any click stream.
   */
  public static Action1 create(final TaskDetailActivity activity) {
    return new TaskDetailActionButtonAction(activity);
  }

  @Override
  public void call(final Object object) {
    // The emitted object is ignored, so any stream type can trigger the click.
    this.activity.onActionButtonClick();
  }
}

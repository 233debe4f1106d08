package com.fenterel.totoro.ui.item;

import android.view.View;

import com.fenterel.totoro.data.net.model.SignList;

import rx.functions.Action1;

/**
 * Click adapter that passes the clicked view and the bound bean on to
 * CheckInTaskItem.handleTaskClick.
 */
final class CheckInTaskAction implements Action1 {
  private final CheckInTaskItem item;
  private final SignList.NormalTaskBean bean;

  private CheckInTaskAction(CheckInTaskItem item, SignList.NormalTaskBean bean) {
    this.item = item;
    this.bean = bean;
  }

  public static Action1 create(CheckInTaskItem item, SignList.NormalTaskBean bean) {
    return new CheckInTaskAction(item, bean);
  }

  @Override
  public void call(Object view) {
    // The argument must be a View, or the cast throws ClassCastException.
    CheckInTaskItem.handleTaskClick(item, bean, (View) view);
  }
}

package com.fenterel.totoro.ui.item;

import android.view.View;

import com.fenterel.totoro.data.net.model.SignList;
import com.fenterel.totoro.utils.TargetPageNavigator;

import rx.functions.Action1;

/**
 * Click on a check-in task: opens the bound task's page (TargetPageNavigator.openPage).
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
    // Opens the task's page, as a tap on the status button of the row does.
    TargetPageNavigator.openPage(item.getContext(), bean.type, bean.type_new, bean.title);
  }
}

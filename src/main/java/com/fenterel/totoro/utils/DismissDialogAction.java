/*
 * Click callback that closes the helper's share dialog; it ignores the emitted value and reads the
 * dialog from the helper only when the click fires.
 */
package com.fenterel.totoro.utils;

import com.fenterel.ui.util.DialogUtils;

import rx.functions.Action1;

final class DismissDialogAction implements Action1 {
  private final ShareHelper shareHelper;

  private DismissDialogAction(ShareHelper shareHelper) {
    this.shareHelper = shareHelper;
  }

  @Override
  public void call(Object value) {
    DialogUtils.dismiss(shareHelper.shareDialog);
  }

  public static Action1 create(ShareHelper shareHelper) {
    return new DismissDialogAction(shareHelper);
  }
}

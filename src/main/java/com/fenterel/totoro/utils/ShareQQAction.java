/*
 * Click callback for the QQ target: it starts the QQ share for the helper's current news item,
 * then closes the share dialog.
 */
package com.fenterel.totoro.utils;

import rx.functions.Action1;

final class ShareQQAction implements Action1 {
  private final ShareHelper shareHelper;

  private ShareQQAction(ShareHelper shareHelper) {
    this.shareHelper = shareHelper;
  }

  @Override
  public void call(Object v) {
    shareHelper.shareToQQ();
    shareHelper.dismissDialog();
  }

  public static Action1 create(ShareHelper shareHelper) {
    return new ShareQQAction(shareHelper);
  }
}

/*
 * Click callback for the Qzone target: it starts the Qzone share for the helper's current news
 * item, then closes the share dialog.
 */
package com.fenterel.totoro.utils;

import rx.functions.Action1;

final class ShareQzoneAction implements Action1 {
  private final ShareHelper shareHelper;

  private ShareQzoneAction(ShareHelper shareHelper) {
    this.shareHelper = shareHelper;
  }

  @Override
  public void call(Object v) {
    shareHelper.shareToQzone();
    shareHelper.dismissDialog();
  }

  public static Action1 create(ShareHelper shareHelper) {
    return new ShareQzoneAction(shareHelper);
  }
}

/*
 * Click callback for the WeChat friend target: it sends the news to a WeChat chat session through
 * the helper, then closes the share dialog.
 */
package com.fenterel.totoro.utils;

import rx.functions.Action1;

final class ShareWechatFriendAction implements Action1 {
  private final ShareHelper shareHelper;

  private ShareWechatFriendAction(ShareHelper shareHelper) {
    this.shareHelper = shareHelper;
  }

  @Override
  public void call(Object v) {
    shareHelper.shareToWechatFriend();
    shareHelper.dismissDialog();
  }

  public static Action1 create(ShareHelper shareHelper) {
    return new ShareWechatFriendAction(shareHelper);
  }
}
